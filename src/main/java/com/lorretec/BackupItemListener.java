/*
 * Handles clicks on backup list rows and the result of the storage permission request. Tapping a
 * row's name maps the displayed text back to its folder and restores the database and key-value
 * store from it. Tapping its delete control removes the matching folder and row. A full grant
 * makes a backup and refreshes the dialog's list, and a hard denial starts the intent from
 * Checks.permissionSettingsIntent.
 */
package com.lorretec;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.github.tvbox.osc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class BackupItemListener implements ItemChildClickListener, PermissionCallback {
    public final BackupDialog dialog;

    @Override
    public final void onItemChildClick(QuickAdapter baseQuickAdapter, View view, int position) {
        BackupDialog backupDialog = this.dialog;
        if (view.getId() == R.id.tvName) {
            String selectBackupFile = (String) baseQuickAdapter.getItem(position);
            // The list shows the time with ':'; the backup folder names use ','
            String[] split = selectBackupFile.split(" ");
            StringBuilder sb = new StringBuilder();
            sb.append(split[0]);
            sb.append(" ");
            String[] split2 = split[1].split(":");
            int length = split2.length;
            for (int i = 0; i < length; i++) {
                String str = split2[i];
                if (i == split2.length - 1) {
                    sb.append(str);
                } else {
                    sb.append(str).append(",");
                }
            }
            String dirName = sb.toString();
            // Tries the current backupRoot first, then the fixed /storage/emulated/0/ path; if
            // neither exists nothing is restored and no message is shown.
            File file = new File(BackupDialog.backupRoot + "/ysc_backup/" + dirName);
            if (!file.exists()) {
                File file2 = new File("/storage/emulated/0//ysc_backup/" + dirName);
                if (file2.exists()) {
                    file = file2;
                }
            }
            try {
                if (file.exists()) {
                    // Database first, then the key-value data; a failure in either step skips the
                    // rest and shows the failure tip.
                    DbBackup.restore(new File(file, "sqlite"));
                    FastKvBuilder kvBuilder = new FastKvBuilder(file.getAbsolutePath(), "hawk2");
                    kvBuilder.writingMode = 1;
                    KvStore backupStore = kvBuilder.build();
                    // Copies the backup's cipher key into the secure preferences before merging
                    // the backup's entries into fastKV.
                    SecurePrefs.get("crypto.KEY_256").putString("cipher_key", backupStore.getCipherKey());
                    HashMap all = backupStore.getAll();
                    KvStore fastKV = AppUtils.fastKV;
                    if (fastKV != null) {
                        fastKV.putAll(all);
                        Tips.show("恢复成功，重启app中~");
                        // DialogRunnable mode 13 runs on the main thread 500 ms later.
                        new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(backupDialog, 13), 500L);
                    } else {
                        Checks.throwUninitialized("fastKV");
                        throw null;
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                Tips.show("恢复失败" + th.getMessage());
            }
        } else if (view.getId() == R.id.tvDel) {
            boolean deleted = false;
            try {
                // Position indexes this sorted listing, which keeps only the folders listBackups
                // shows, so it matches the adapter row.
                File[] listFiles = new File(BackupDialog.backupRoot + "/ysc_backup/").listFiles(BackupDialog::isBackupFolder);
                Arrays.sort(listFiles, new FileNameComparator(0));
                int i = 0;
                while (true) {
                    // A position outside the listing deletes nothing, so the adapter is left as
                    // is.
                    if (i >= listFiles.length) {
                        break;
                    } else if (i == position) {
                        DirCleaner.delete(listFiles[i]);
                        deleted = true;
                        break;
                    } else {
                        i++;
                    }
                }
            } catch (Exception ignored) {
            }
            if (deleted) {
                // The row leaves the adapter data only after its folder was deleted.
                baseQuickAdapter.data.remove(position);
                baseQuickAdapter.notifyItemRemoved(position);
                baseQuickAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public final void onPermissionsGranted(ArrayList permissions, boolean isAllGranted) {
        if (isAllGranted) {
            Tips.show("已获得存储权限");
            BackupDialog backupDialog = this.dialog;
            backupDialog.backupNow();
            backupDialog.adapter.setNewData(BackupDialog.listBackups());
        }
    }

    @Override
    public final void onPermissionsDenied(ArrayList deniedPermissions, boolean isHardPermissionDenied) {
        // A hard denial starts the activity from Checks.permissionSettingsIntent for a result with
        // request code 1025; a plain denial only shows a tip.
        if (isHardPermissionDenied) {
            Tips.show("获取存储权限失败,请在系统设置中开启");
            Activity topActivity = ActivityStack.getTopActivity();
            topActivity.startActivityForResult(Checks.permissionSettingsIntent(topActivity, deniedPermissions), 1025);
            return;
        }
        Tips.show("获取存储权限失败");
    }

    public BackupItemListener(BackupDialog backupDialog) {
        this.dialog = backupDialog;
    }
}
