/*
 * Permission callback that answers a storage permission request with one toast when it is granted
 * and another when it is denied.
 */
package com.lorretec;

import java.util.ArrayList;

/**
 * Mode 18 reports the storage permission request of the listener with a tip.
 */
public final class DelegatingCallback implements PermissionCallback {
    public final Object listener;
    public final int mode;

    public DelegatingCallback(Object listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final void onPermissionsGranted(ArrayList permissions, boolean isAllGranted) {
        // With a partial grant PermissionRequester calls both methods, so both toasts show.
        Tips.show("已获得存储权限");
    }

    @Override
    public final void onPermissionsDenied(ArrayList deniedPermissions, boolean isHardPermissionDenied) {
        Tips.show("获取存储权限失败");
    }
}
