package com.lorretec;

import java.io.File;

/**
 * Recursive deletion of files and folders, and emptying of a folder.
 */
public abstract class FileHelper {
    /**
     * Deletes a file, or a folder with all that it holds.
     */
    public static void delete(File file) {
        // Null for plain files or unreadable folders, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Return values are ignored, so a failed delete is silent.
        file.delete();
    }

    /**
     * Makes dir an empty folder, deleting whatever was there.
     */
    public static void prepareDir(File dir) {
        delete(dir);
        dir.mkdirs();
    }
}
