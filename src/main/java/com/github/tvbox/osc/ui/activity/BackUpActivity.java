/*
 * Activity that opens the backup dialog each time it is created, and exposes the shared WebDAV
 * client and a cache path where a downloaded backup goes.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Bundle;

import com.github.tvbox.osc.base.BaseActivity;
import com.lorretec.BackupDialog;
import com.lorretec.WebDavSync;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import java.io.File;

/**
 * The launcher: shows the backup dialog.
 */
public class BackUpActivity extends BaseActivity {
    public final OkHttpSardine sardine = WebDavSync.sardine;
    /**
     * Where a WebDAV backup is downloaded to.
     */
    public File backupZipFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the path is set here; no file exists until a download writes it.
        this.backupZipFile = new File(getCacheDir(), "backup.zip");
        new BackupDialog(this).show();
    }
}
