/*
 * Toast helper that uses the application context; TaskRunner's background tasks reach it through
 * ToastHelper.
 */
package com.lorretec;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public abstract class Tips {
    /**
     * Shows a short toast on the main looper; it may be called from any thread.
     */
    public static void show(String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppHolder.get(), text, Toast.LENGTH_SHORT).show());
    }
}
