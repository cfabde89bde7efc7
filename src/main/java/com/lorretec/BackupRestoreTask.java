/*
 * Restores a backup archive fetched from WebDAV. doInBackground opens a stream for the archive in
 * the edition's folder under basePath. onSuccess writes the stream to the activity's
 * backupZipFile, unpacks it into a tmp folder beside it and loads the key-value store and database
 * from the subfolder named after the resource. Afterwards the archive and tmp folder are deleted,
 * AppState.INSTANCE.reset is called and TaskRunnable mode 2 is posted to the main thread after 500
 * ms. Errors in either step are rethrown unchanged.
 */
package com.lorretec;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.github.tvbox.osc.ui.activity.BackUpActivity;
import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class BackupRestoreTask extends BaseTask {
    public final BackUpActivity activity;
    public final String basePath;
    public final DavResource davResource;
    public final boolean mobileEdition;

    public BackupRestoreTask(boolean mobileEdition, BackUpActivity backUpActivity, String basePath, DavResource davResource) {
        this.mobileEdition = mobileEdition;
        this.activity = backUpActivity;
        this.basePath = basePath;
        this.davResource = davResource;
    }

    @Override // com.lorretec.BaseTask
    public final Object doInBackground() {
        try {
            String displayName;
            // mobileEdition picks which of the two edition folders on the server holds the
            // archive.
            String folder = this.mobileEdition ? "影视仓手机版" : "影视仓电视版";
            BackUpActivity backUpActivity = this.activity;
            OkHttpSardine okHttpSardine = backUpActivity.sardine;
            DavResource davResource = this.davResource;
            if (davResource != null) {
                displayName = davResource.getDisplayName();
            } else {
                displayName = null;
            }
            // Path pattern: basePath, edition folder, slash, resource display name; no separator
            // is added after basePath, so it must end with one.
            InputStream inputStream = okHttpSardine.get(this.basePath + folder + "/" + displayName);
            Checks.checkNotNullValue(inputStream, "get(...)");
            return inputStream;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // com.lorretec.BaseTask
    public final void onSuccess(Object obj) {
        try {
            String name;
            String dirName;
            InputStream inputStream = (InputStream) obj;
            BackUpActivity backUpActivity = this.activity;
            // Saves the whole download to disk first, since ZipFile opens a file rather than a
            // stream.
            FileIO.writeStream(backUpActivity.backupZipFile, inputStream);
            File zipFile = backUpActivity.backupZipFile;
            File tmpFile = new File(zipFile.getParent() + "/tmp");
            FileHelper.prepareDir(tmpFile);
            ArrayList arrayList = new ArrayList();
            ZipFile zipFile2 = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zipFile2.entries();
            try {
                if (StrUtils.isBlank(null)) {
                    while (entries.hasMoreElements()) {
                        ZipEntry zipEntry = entries.nextElement();
                        // Backslashes become slashes first so the ../ check also catches ..\ in
                        // entry names.
                        String replace = zipEntry.getName().replace("\\", "/");
                        // Entries pointing outside the target directory are skipped
                        if (replace.contains("../")) {
                            Log.e("ZipUtils", "entryName: " + replace + " is dangerous!");
                            continue;
                        }
                        // Extraction stops at the first entry AppUtils.extractEntry reports as
                        // failed.
                        if (!AppUtils.extractEntry(tmpFile, arrayList, zipFile2, zipEntry, replace)) {
                            break;
                        }
                    }
                } else {
                    while (entries.hasMoreElements()) {
                        ZipEntry zipEntry2 = entries.nextElement();
                        String replace2 = zipEntry2.getName().replace("\\", "/");
                        if (replace2.contains("../")) {
                            Log.e("ZipUtils", "entryName: " + replace2 + " is dangerous!");
                            continue;
                        }
                        if (replace2.contains(null) && !AppUtils.extractEntry(tmpFile, arrayList, zipFile2, zipEntry2, replace2)) {
                            break;
                        }
                    }
                }
            } finally {
                // Closing in finally releases the archive even when extraction throws.
                zipFile2.close();
            }
            String absolutePath = tmpFile.getAbsolutePath();
            DavResource davResource = this.davResource;
            if (davResource != null && (name = davResource.getName()) != null) {
                // The resource name is turned into the folder inside tmp that holds the hawk2
                // store and the sqlite file.
                dirName = Texts.toDirName(name);
            } else {
                dirName = null;
            }
            FastKvBuilder kvBuilder = new FastKvBuilder(absolutePath + "/" + dirName, "hawk2");
            kvBuilder.writingMode = 1;
            KvStore restoredStore = kvBuilder.build();
            String cipherKey = restoredStore.getCipherKey();
            Checks.checkNotNullValue(cipherKey, "getString(...)");
            // With an empty cipher key nothing from the store is copied; it is only closed, and
            // the database restore below still runs.
            if (cipherKey.length() > 0) {
                SecurePrefs.get("crypto.KEY_256").putString("cipher_key", restoredStore.getCipherKey());
                HashMap all = restoredStore.getAll();
                KvStore fastKV = AppUtils.fastKV;
                if (fastKV != null) {
                    fastKV.putAll(all);
                    restoredStore.close();
                } else {
                    Checks.throwUninitialized("fastKV");
                    throw null;
                }
            } else {
                ToastHelper.show("配置恢复失败，只为你恢复历史记录等信息");
                restoredStore.close();
            }
            String absolutePath2 = tmpFile.getAbsolutePath();
            String name2;
            String dirName2;
            DavResource davResource2 = this.davResource;
            if (davResource2 != null && (name2 = davResource2.getName()) != null) {
                dirName2 = Texts.toDirName(name2);
            } else {
                dirName2 = null;
            }
            DbBackup.restore(new File(absolutePath2 + "/" + dirName2, "sqlite"));
            // The downloaded archive and the unpacked files are both removed before the app state
            // reset.
            FileHelper.delete(zipFile);
            FileHelper.delete(tmpFile);
            AppState.INSTANCE.reset(null, null);
            ToastHelper.show("恢复成功,系统为你自动重启app");
            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(2), 500L);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions leave without
        // a throws clause; callers write throw rethrow(th) so the compiler sees the statement end.
        throw (T) thrown;
    }
}
