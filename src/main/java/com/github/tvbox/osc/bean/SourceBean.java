/*
 * Immutable description of a video source; ApiConfig finds it by key, and SearchCallback adds the
 * search word to api as its wd query.
 */
package com.github.tvbox.osc.bean;

/**
 * A video source. Type 0 answers searches with XML, the others with JSON.
 */
public final class SourceBean {
    public final String key;
    public final String name;
    public final String api;
    public final int type;
    private final boolean searchable;

    public SourceBean(String key, String name, String api, int type, boolean searchable) {
        this.key = key;
        this.name = name;
        this.api = api;
        this.type = type;
        this.searchable = searchable;
    }

    public boolean isSearchable() {
        return this.searchable;
    }
}
