/*
 * Builds a KvStore over the file dir/name; each build reads the file afresh into a separate store.
 */
package com.lorretec;

import java.io.File;

/**
 * Opens the settings store kept in the file dir/name.
 */
public final class FastKvBuilder {
    public final String dir;
    public final String name;
    public int writingMode;

    public FastKvBuilder(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    public final KvStore build() {
        return new KvStore(new File(this.dir, this.name));
    }
}
