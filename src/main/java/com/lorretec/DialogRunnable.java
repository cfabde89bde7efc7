/*
 * Runnable that closes its dialog and then restarts the app through TaskRunnable.
 */
package com.lorretec;

import android.app.Dialog;

/**
 * Mode 13 dismisses the dialog and restarts the app.
 */
public final class DialogRunnable implements Runnable {
    public final Dialog dialog;
    public final int mode;

    public DialogRunnable(Dialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Dismissed first, since the restart ends this process.
        this.dialog.dismiss();
        new TaskRunnable(2).run();
    }
}
