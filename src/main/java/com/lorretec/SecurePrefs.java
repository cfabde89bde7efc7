/*
 * Each call opens a separate KvStore on the named file in the files folder, reading it afresh.
 */
package com.lorretec;

public abstract class SecurePrefs {
    /**
     * The store named name in the app's files folder.
     */
    public static KvStore get(String name) {
        return new FastKvBuilder(AppHolder.get().getFilesDir().getPath(), name).build();
    }
}
