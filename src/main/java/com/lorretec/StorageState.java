/*
 * Reports whether external storage is mounted for reading and writing.
 */
package com.lorretec;

import android.os.Environment;

public abstract class StorageState {
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
