/*
 * Restarts the app by launching its own launcher activity in a fresh task from the application
 * context, then ending the current process.
 */
package com.lorretec;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Mode 2 restarts the app: its launcher opens in a new task and this process ends.
 */
public final class TaskRunnable implements Runnable {
    public final int mode;

    public TaskRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        Context app = AppHolder.get();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // NEW_TASK is required when starting from a non-activity context, and CLEAR_TASK drops the
        // existing activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
