/*
 * Click handler shared by the backup dialog's two buttons, told apart by mode. Mode 0 backs up at
 * once when storage permission is held and otherwise asks for it, with BackupItemListener running
 * the backup once every permission is granted. Any other mode only reports an existing grant or
 * asks for one.
 */
package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class BackupButtonListener implements View.OnClickListener {
    public final BackupDialog dialog;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String[] permissions = AppUtils.storagePermissions;
        BackupDialog backupDialog = this.dialog;
        switch (this.mode) {
            case 0:
                // Mode 0 checks against the top activity, while the other mode uses the dialog's
                // context.
                boolean granted = PermissionRequester.isGranted(ActivityStack.getTopActivity(), permissions);
                if (!granted) {
                    Activity topActivity = ActivityStack.getTopActivity();
                    PermissionRequester requester = new PermissionRequester(topActivity);
                    requester.permissions(permissions);
                    requester.request(new BackupItemListener(backupDialog));
                }
                if (granted) {
                    backupDialog.backupNow();
                    // Reloads the list so the new timestamped folder shows at the top.
                    backupDialog.adapter.setNewData(BackupDialog.listBackups());
                    return;
                }
                return;
            default:
                if (PermissionRequester.isGranted(backupDialog.getContext(), permissions)) {
                    Toast.makeText(backupDialog.getContext(), "已获得存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                Context context = backupDialog.getContext();
                PermissionRequester requester2 = new PermissionRequester(context);
                requester2.permissions(permissions);
                requester2.request(new DelegatingCallback(this, 18));
                return;
        }
    }

    public BackupButtonListener(BackupDialog backupDialog, int mode) {
        this.mode = mode;
        this.dialog = backupDialog;
    }
}
