/*
 * Issues a runtime permission request from the activity behind a context and routes the answer,
 * which BaseActivity forwards, to one static pending callback. A caller builds new
 * PermissionRequester(context), sets the list with permissions and then calls request. request
 * stores the callback before asking the system. The result handler clears the callback, splits the
 * permissions into granted and denied, and calls the callback.
 */
package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Asks the system for permissions from an activity. BaseActivity hands the result back through
 * onRequestPermissionsResult.
 */
public final class PermissionRequester {
    public static final int REQUEST_CODE = 1024;
    /**
     * A single static slot: a second request made before the first is answered replaces the first
     * callback.
     */
    static PermissionCallback pending;
    public final Activity activity;
    public String[] permissions;

    public PermissionRequester(Context context) {
        // A dialog's context wraps the activity
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.activity = (Activity) context;
    }

    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Every permission must be granted; an empty array gives true.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final PermissionRequester permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public final void request(PermissionCallback callback) {
        pending = callback;
        this.activity.requestPermissions(this.permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // Cleared before calling back, so the callback may start a new request.
        pending = null;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        boolean hard = false;
        // An empty result, as when the request is interrupted, calls neither method, and pending
        // is already cleared.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // After a denial the system shows no rationale only when it won't ask again
                hard |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // Asking for read and write and getting only read gives onPermissionsGranted([read],
        // false) and then onPermissionsDenied([write], hard).
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(denied, hard);
        }
    }
}
