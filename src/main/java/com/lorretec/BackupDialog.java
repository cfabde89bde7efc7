/*
 * Lists local backup folders under backupRoot/ysc_backup and creates new ones. backupNow writes a
 * timestamped folder with a copy of the database and the key-value store. listBackups reads the
 * folders back newest first, prunes the surplus and turns their names into display text. The
 * static backupRoot is shared with BackupItemListener and switches to /storage/emulated/0/
 * whenever the backup folder can't be found or made, so later calls use that root.
 */
package com.lorretec;

import android.os.Environment;
import android.widget.Toast;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.BackUpActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

public final class BackupDialog extends BaseDialog {
    public static String backupRoot = StorageState.isMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    public final TextListAdapter adapter;

    public BackupDialog(BackUpActivity baseActivity) {
        super(baseActivity);
        setContentView(R.layout.dialog_backup);
        TvRecyclerView tvRecyclerView = (TvRecyclerView) findViewById(R.id.list);
        TextListAdapter listAdapter = new TextListAdapter(0);
        this.adapter = listAdapter;
        tvRecyclerView.setAdapter(listAdapter);
        // Rows are filled at construction; clicks on row children go to BackupItemListener, which
        // restores or deletes.
        listAdapter.setNewData(listBackups());
        listAdapter.setOnItemChildClickListener(new BackupItemListener(this));
        findViewById(R.id.backupNow).setOnClickListener(new BackupButtonListener(this, 0));
        findViewById(R.id.storagePermission).setOnClickListener(new BackupButtonListener(this, 1));
    }

    public static ArrayList listBackups() {
        final ArrayList arrayList = new ArrayList();
        try {
            if (!new File(backupRoot + "/ysc_backup/").exists()) {
                backupRoot = "/storage/emulated/0/";
            }
            File file = new File(backupRoot + "/ysc_backup/");
            File[] fileArray = file.listFiles();
            // Mode 1 behaves like mode 0: directories first, then names descending, so yyyy-MM-dd
            // HH,mm,ss names come newest first. For a missing folder listFiles gives null, the
            // sort throws into the catch below and the list stays empty.
            Arrays.sort(fileArray, new FileNameComparator(1));
            if (file.exists()) {
                for (File child : fileArray) {
                    // Once 11 names are kept, every later entry in the sorted order is passed to
                    // DirCleaner.delete.
                    if (arrayList.size() > 10) {
                        DirCleaner.delete(child);
                    } else if (isBackupFolder(child)) {
                        arrayList.add(child.getName());
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Folder names store the time with ','; show it with ':'
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            StringBuilder sb = new StringBuilder();
            String[] split = ((String) it.next()).split(" ");
            // A name without a space yields an empty row, and past a second space only the first
            // two pieces count; yyyy-MM-dd HH,mm,ss becomes yyyy-MM-dd HH:mm:ss.
            if (split.length > 1) {
                sb.append(split[0]);
                sb.append(" ");
                String[] timeParts = split[1].split(",");
                for (int i = 0; i < timeParts.length; i++) {
                    String part = timeParts[i];
                    if (i == timeParts.length - 1) {
                        sb.append(part);
                    } else {
                        sb.append(part).append(":");
                    }
                }
            }
            arrayList2.add(sb.toString());
        }
        return arrayList2;
    }

    /**
     * A folder that listBackups shows: any folder but "subtitles".
     */
    static boolean isBackupFolder(File file) {
        return file.isDirectory() && !"subtitles".equals(file.getName());
    }

    public final void backupNow() {
        try {
            File file = new File(backupRoot + "/ysc_backup/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // If mkdirs failed the folder still doesn't exist, so the root falls back and the
            // timestamped folder's mkdirs below creates the missing parents.
            if (!file.exists()) {
                backupRoot = "/storage/emulated/0/";
                file = new File(backupRoot + "/ysc_backup/");
            }
            // Names have second precision, so two backups within one second land in the same
            // folder.
            File backupDir = new File(file, new SimpleDateFormat("yyyy-MM-dd HH,mm,ss").format(new Date()));
            backupDir.mkdirs();
            if (!DbBackup.backup(new File(backupDir, "sqlite"))) {
                Toast.makeText(getContext(), "DB文件不存在!", Toast.LENGTH_SHORT).show();
                // File.delete removes a directory only when it is empty.
                backupDir.delete();
                return;
            }
            // The store's files land in the timestamped folder under the name hawk2, which both
            // restore paths read back.
            FastKvBuilder kvBuilder = new FastKvBuilder(backupDir.getAbsolutePath(), "hawk2");
            kvBuilder.writingMode = 1;
            KvStore backupStore = kvBuilder.build();
            KvStore fastKV = AppUtils.fastKV;
            // A null fastKV ends in the catch below, which shows the failure toast.
            if (fastKV != null) {
                backupStore.putAll(fastKV.getAll());
            } else {
                Checks.throwUninitialized("fastKV");
                throw null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Toast.makeText(getContext(), "备份失败" + th.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
