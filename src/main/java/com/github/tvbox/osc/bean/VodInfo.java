/*
 * Immutable pair of a title and a source key, built for search hits and stored by AppState.
 */
package com.github.tvbox.osc.bean;

/**
 * A video: its name and the key of the source that has it.
 */
public final class VodInfo {
    public final String name;
    public final String sourceKey;

    public VodInfo(String name, String sourceKey) {
        this.name = name;
        this.sourceKey = sourceKey;
    }
}
