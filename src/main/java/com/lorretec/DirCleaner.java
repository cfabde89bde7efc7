/*
 * Forwards to FileHelper.delete for recursive removal.
 */
package com.lorretec;

import java.io.File;

public abstract class DirCleaner {
    public static void delete(File file) {
        FileHelper.delete(file);
    }
}
