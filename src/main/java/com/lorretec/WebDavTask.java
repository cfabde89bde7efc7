/*
 * Finds backups over WebDAV in a fixed subfolder of url on TaskRunner's thread and sorts the plain
 * files. It then hands the first one to a BackupRestoreTask on the same runner, which starts only
 * after this task ends.
 */
package com.lorretec;

import com.github.tvbox.osc.ui.activity.BackUpActivity;
import com.thegrizzlylabs.sardineandroid.DavResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 2 finds the newest backup in the mobile edition's folder under url and restores it.
 */
public final class WebDavTask extends BaseTask {
    public final String url;
    public final Boolean showMsg;
    public final int mode;

    public WebDavTask(String url, Boolean showMsg, int mode) {
        this.url = url;
        this.showMsg = showMsg;
        this.mode = mode;
    }

    @Override
    public final Object doInBackground() {
        try {
            List<DavResource> files = new ArrayList<>();
            // url must end with a slash, because the folder name is joined to it directly.
            for (DavResource resource : WebDavSync.sardine.list(this.url + "影视仓手机版/")) {
                if (!resource.isDirectory()) {
                    files.add(resource);
                }
            }
            files.sort(new MultiKeyComparator(0));
            return files;
        } catch (Exception e) {
            // Any listing failure is rethrown unchecked, so onSuccess never runs for it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        List<DavResource> files = (List<DavResource>) result;
        if (files.isEmpty()) {
            // areEqual treats a null showMsg as false, so only an explicit TRUE shows the tip.
            if (Checks.areEqual(this.showMsg, Boolean.TRUE)) {
                ToastHelper.show("webDav中没有找到备份");
            }
            return;
        }
        // Expects the newest tracked activity to be a BackUpActivity, as the cast requires.
        TaskRunner.execute(new BackupRestoreTask(true, (BackUpActivity) ActivityStack.getTopActivity(), this.url, files.get(0)));
    }
}
