/*
 * Static helpers: the shared settings store and its string reads, the storage permission names,
 * dp-to-pixel rounding, a comparison that puts nulls first and extraction of one zip entry to
 * disk.
 */
package com.lorretec;

import android.Manifest;
import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class AppUtils {
    /**
     * The app's settings store, opened by AppHolder when the app starts.
     */
    public static KvStore fastKV;
    public static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String getString(String key, String def) {
        // Needs AppHolder.onCreate to have opened fastKV first.
        return fastKV.getString(key, def);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 1.3 dp at density 2.0 is 2.6, plus 0.5
        // is 3.1, so 3 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Orders nulls first, then by natural order
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compareValues(Comparable a, Comparable b) {
        // The same reference, including both null, is equal; (null, 3) gives -1 and (3, null)
        // gives 1.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    /**
     * Writes one zip entry to dir/name and adds the file to files. False when it can't be written.
     */
    public static boolean extractEntry(File dir, List files, ZipFile zip, ZipEntry entry, String name) {
        File file = new File(dir, name);
        try {
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                file.getParentFile().mkdirs();
                FileIO.writeStream(file, zip.getInputStream(entry));
            }
            // Reached only on success, so files lists exactly the entries that were written.
            files.add(file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
