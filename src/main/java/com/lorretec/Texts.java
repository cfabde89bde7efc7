/*
 * Strips the last extension from a file name.
 */
package com.lorretec;

public abstract class Texts {
    /**
     * The file name without its extension, e.g. "2024-01-01.zip" gives "2024-01-01".
     */
    public static String toDirName(String name) {
        // Only the last dot counts: archive.tar.gz gives archive.tar.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
