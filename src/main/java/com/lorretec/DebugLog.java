/*
 * Logs an argument array at debug level as one bracketed, comma-separated line, and holds a shared
 * enabled flag.
 */
package com.lorretec;

import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DebugLog {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    public static void debug(String tag, Object[] args) {
        Log.d(tag, Arrays.toString(args));
    }
}
