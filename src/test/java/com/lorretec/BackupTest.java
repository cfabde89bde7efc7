/*
 * Robolectric tests drive the backup dialog that BackUpActivity shows. The tests point it at a
 * shadowed external storage root with a "ysc_backup" folder inside. Each test first lays out
 * backup folders or a database file on disk, then opens the activity and clicks views in the
 * dialog. It then checks the files written or removed, the adapter's rows, toasts and started
 * intents. Storage permission requests are answered by feeding a result back to the pending
 * request intent. The static helpers write, read, idle and await are reused by SearchTest and
 * WebDavTest.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.BackUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * One denial code (-1, PackageManager.PERMISSION_DENIED) per requested permission, the same
     * length as the {0, 0} grant used elsewhere.
     */
    private static final int[] DENIED = {-1, -1};
    private File root;
    private Activity activity;

    @Before
    public void setUp() {
        // The storage is marked mounted before any activity starts, so every test begins with
        // external storage reported as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // backupRoot is static and so outlives a test; it is set again here so each test starts
        // from the same root.
        BackupDialog.backupRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        root = new File(BackupDialog.backupRoot, "ysc_backup");
        // The folder must exist, because File.list() gives null for a missing folder and the
        // root.list().length checks would throw.
        root.mkdirs();
        // The shared activity list is emptied so that activities from earlier tests do not stay in
        // it.
        ActivityStack.activities.clear();
    }

    static void write(File file, String text) throws Exception {
        // Parents are created so nested paths such as a backup folder's "sqlite" file can be
        // written in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void idle() {
        // This runs only the main-looper tasks already due and does not move the clock; delayed
        // posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Idles the main looper, 100 ms of its time a round, until done or 5 s have passed
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms of real time, giving background threads time, and moves the
        // looper clock 100 ms so delayed posts fire. 250 rounds give about 5 s of wall time.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The assert makes a timeout fail the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private BackupDialog open() {
        // setup() takes the activity through create, start and resume. The dialog is expected to
        // be shown during these steps, so the latest dialog is taken to be it; the cast fails
        // otherwise.
        activity = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        BackupDialog dialog = (BackupDialog) ShadowDialog.getLatestDialog();
        idle();
        return dialog;
    }

    private static TextView row(BackupDialog dialog, int position, int id) {
        RecyclerView list = dialog.findViewById(R.id.list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
        // works for rows on screen. The tests use position 0.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void grant() {
        // This grants on the application shadow, so later permission checks by the dialog see the
        // grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppUtils.storagePermissions);
    }

    // Answers the permission request as the system does
    private void answerPermissionRequest(int[] results, boolean rationale) {
        // The rationale flag matters only after a denial. The tests expect a toast when it is true
        // and the app-settings screen when it is false.
        for (String permission : AppUtils.storagePermissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        // A pending permission request shows up as an activity started for result. If the click
        // asked for nothing, this is null and the next line throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result carries the permission names and result codes in the same extras the
        // platform's permission screen returns.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, AppUtils.storagePermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // The result callback's follow-up work, such as a toast or a backup, runs only once the
        // looper is idled.
        idle();
    }

    @Test
    public void startListsBackupFoldersNewestFirst() throws Exception {
        // Folder names use commas in place of the time's colons. The expected rows show the colons
        // back and put the February folder first.
        new File(root, "2024-01-01 10,20,30").mkdir();
        new File(root, "2024-02-01 08,00,00").mkdir();
        // A folder and a file whose names are not timestamps must stay out of the list.
        new File(root, "subtitles").mkdir();
        write(new File(root, "notes.txt"), "not a backup");
        BackupDialog dialog = open();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("2024-02-01 08:00:00", "2024-01-01 10:20:30"), dialog.adapter.data);
        assertEquals("2024-02-01 08:00:00", row(dialog, 0, R.id.tvName).getText().toString());
    }

    @Test
    public void backupNowCopiesDatabaseAndSettings() throws Exception {
        grant();
        // This is the live database; the backup is expected to copy it to "sqlite" inside the new
        // folder.
        write(DbBackup.databaseFile(), "db-1");
        // This value is expected to be written to the backup's own "hawk2" store and is read back
        // at the assertion below.
        AppUtils.fastKV.putString("home", "site-a");
        BackupDialog dialog = open();
        dialog.findViewById(R.id.backupNow).performClick();
        idle();
        // Exactly one new folder must appear; its name, with commas turned into colons, must
        // become row 0.
        File[] made = root.listFiles();
        assertEquals(1, made.length);
        assertEquals("db-1", read(new File(made[0], "sqlite")));
        assertEquals("site-a", new FastKvBuilder(made[0].getPath(), "hawk2").build().getString("home", null));
        assertEquals(made[0].getName().replace(',', ':'), row(dialog, 0, R.id.tvName).getText().toString());
    }

    @Test
    public void backupNowWithoutDatabaseSaysSo() {
        grant();
        // No database file is written here, so the click must stop with the missing-database toast
        // and create no folder.
        open().findViewById(R.id.backupNow).performClick();
        assertEquals("DB文件不存在!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupNowAsksForPermissionAndBacksUpOnGrant() throws Exception {
        write(DbBackup.databaseFile(), "db-1");
        BackupDialog dialog = open();
        dialog.findViewById(R.id.backupNow).performClick();
        // Without the grant, the click only raises a request, so no folder exists yet.
        assertEquals(0, root.list().length);
        // The grant comes before the answer, so any permission check made while handling the
        // result sees it granted; 0 is PERMISSION_GRANTED.
        grant();
        answerPermissionRequest(new int[]{0, 0}, false);
        assertEquals(1, root.list().length);
        assertEquals(1, dialog.adapter.getItemCount());
    }

    @Test
    public void deniedPermissionTipsAndHardDenialOpensAppSettings() {
        BackupDialog dialog = open();
        dialog.findViewById(R.id.backupNow).performClick();
        // The first denial comes with the rationale flag set, which must give only the failure
        // toast.
        answerPermissionRequest(DENIED, true);
        assertEquals("获取存储权限失败", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.backupNow).performClick();
        // The second denial comes without the rationale flag, which must open the app's details
        // settings instead of showing a toast.
        answerPermissionRequest(DENIED, false);
        // The permission request was already taken by answerPermissionRequest, so the next
        // started-for-result intent is the settings screen.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(0, root.list().length);
    }

    @Test
    public void storagePermissionButtonToastsOrRequests() {
        BackupDialog dialog = open();
        dialog.findViewById(R.id.storagePermission).performClick();
        // Without the grant, the button must request the storage permissions, with
        // READ_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissionRequest(DENIED, true);
        assertEquals("获取存储权限失败", ShadowToast.getTextOfLatestToast());

        grant();
        // Once granted, the same button must only show the already-granted toast.
        dialog.findViewById(R.id.storagePermission).performClick();
        assertEquals("已获得存储权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnRowRestoresBackupAndRestarts() throws Exception {
        File backup = new File(root, "2024-01-01 10,20,30");
        // The backup holds its own database text and a "hawk2" store, so each part of the restore
        // can be told apart from the live data written below.
        write(new File(backup, "sqlite"), "old-db");
        KvStore saved = new FastKvBuilder(backup.getPath(), "hawk2").build();
        saved.putString("cipher_key", "key-1");
        saved.putString("home", "site-b");
        write(DbBackup.databaseFile(), "new-db");
        BackupDialog dialog = open();
        // The restore must run during the click: the file and settings asserts below run before
        // the looper is idled.
        row(dialog, 0, R.id.tvName).performClick();
        assertEquals("old-db", read(DbBackup.databaseFile()));
        // The backup's cipher_key must end up in the "crypto.KEY_256" secure preferences, and home
        // in the app settings.
        assertEquals("key-1", SecurePrefs.get("crypto.KEY_256").getCipherKey());
        assertEquals("site-b", AppUtils.getString("home", null));
        idle();
        assertEquals("恢复成功，重启app中~", ShadowToast.getTextOfLatestToast());
        // The success toast shows at once, but the restart is delayed, so the process must still
        // be alive here.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Moving the clock 500 ms fires the delayed step. It must dismiss the dialog, start
        // BackUpActivity with CLEAR_TASK and kill the process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BackUpActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deleteOnRowRemovesFolderAndRow() {
        File older = new File(root, "2024-01-01 10,20,30");
        File newer = new File(root, "2024-02-01 08,00,00");
        File subtitles = new File(root, "subtitles");
        older.mkdir();
        newer.mkdir();
        subtitles.mkdir();
        BackupDialog dialog = open();
        // Row 0 is the newest folder (February). Deleting it must remove only that folder and its
        // row; "subtitles" was never listed and stays on disk.
        row(dialog, 0, R.id.tvDel).performClick();
        assertFalse(newer.exists());
        assertTrue(older.exists() && subtitles.exists());
        assertEquals(Collections.singletonList("2024-01-01 10:20:30"), dialog.adapter.data);
    }
}
