/*
 * Receives the result of a permission request after PermissionRequester has split it into granted
 * and denied lists.
 */
package com.lorretec;

import java.util.ArrayList;

public interface PermissionCallback {
    void onPermissionsGranted(ArrayList permissions, boolean isAllGranted);

    /**
     * isHardPermissionDenied: the system won't ask for these permissions again.
     */
    void onPermissionsDenied(ArrayList deniedPermissions, boolean isHardPermissionDenied);
}
