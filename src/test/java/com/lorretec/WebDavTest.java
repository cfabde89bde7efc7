/*
 * Tests WebDavSync.syncWebDavAccount against a MockWebServer that plays a WebDAV server. The
 * account JSON stored under "WEB_DAV_ACCOUNT" points the sync at the server's /dav/ URL. The entry
 * helper builds one multistatus response and the zip helper builds an archive in memory. The tests
 * cover restoring the newest backup, an empty folder and a missing account.
 */
package com.lorretec;

import static com.lorretec.BackupTest.idle;
import static com.lorretec.BackupTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.github.tvbox.osc.ui.activity.BackUpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Credentials;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class WebDavTest {
    private static String entry(String href, String modified) {
        // An href ending in "/" gets a collection resource type, as the listed folder itself does.
        String type = href.endsWith("/") ? "<d:collection/>" : "";
        return "<d:response><d:href>" + href + "</d:href><d:propstat><d:prop><d:getlastmodified>" + modified
                + "</d:getlastmodified><d:resourcetype>" + type + "</d:resourcetype></d:prop></d:propstat></d:response>";
    }

    // Entries are name, text, name, text...
    private static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory; without it the bytes taken below
        // would not be a complete archive.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // entries needs an even count; an odd count throws ArrayIndexOutOfBoundsException on
            // the last name.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void syncRestoresNewestMobileBackup() throws Exception {
        // The archive holds a dated folder with a hawk2 JSON store and a database file, plus a
        // "../evil" entry that points outside the extraction folder.
        byte[] zip = zip("2024-02-01/hawk2", "{\"cipher_key\":\"key-2\",\"home\":\"site-c\"}",
                "2024-02-01/sqlite", "remote-db", "../evil", "outside");
        // The listing holds the folder itself and two zips; the February zip has the later
        // getlastmodified value.
        String listing = "<?xml version=\"1.0\"?><d:multistatus xmlns:d=\"DAV:\">"
                + entry("/dav/m/", "Mon, 01 Jan 2024 09:00:00 GMT")
                + entry("/dav/m/2024-01-01.zip", "Mon, 01 Jan 2024 10:00:00 GMT")
                + entry("/dav/m/2024-02-01.zip", "Thu, 01 Feb 2024 10:00:00 GMT") + "</d:multistatus>";
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every PROPFIND gets the same 207 listing. GET succeeds only for the February
                // zip, so a sync that picked the January zip would get a 404.
                if (request.getMethod().equals("PROPFIND")) {
                    return new MockResponse().setResponseCode(207).setBody(listing);
                }
                return request.getPath().endsWith("/2024-02-01.zip")
                        ? new MockResponse().setBody(new Buffer().write(zip)) : new MockResponse().setResponseCode(404);
            }
        });
        AppUtils.fastKV.putString("WEB_DAV_ACCOUNT", new JSONObject().put("name", "user").put("pwd", "secret")
                .put("url", server.url("/dav/").toString()).toString());
        // This activity's backupZipFile and cache folder are checked afterwards.
        BackUpActivity activity = Robolectric.buildActivity(BackUpActivity.class).setup().get();

        WebDavSync.syncWebDavAccount(true);
        // The restore ends by killing the process, so the test polls for that before checking the
        // restored data.
        BackupTest.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("remote-db", read(DbBackup.databaseFile()));
        assertEquals("site-c", AppUtils.getString("home", null));
        assertEquals("key-2", SecurePrefs.get("crypto.KEY_256").getCipherKey());
        assertTrue(ShadowToast.showedToast("恢复成功,系统为你自动重启app"));
        // The downloaded zip and the "tmp" extraction folder must both be removed, and "../evil"
        // must not have been written into the cache folder.
        assertFalse(activity.backupZipFile.exists());
        assertFalse(new File(activity.getCacheDir(), "tmp").exists());
        assertFalse(new File(activity.getCacheDir(), "evil").exists());
        RecordedRequest propfind = server.takeRequest();
        // The decoded path shows the sync lists a fixed folder under the account's /dav/ URL.
        assertEquals("/dav/影视仓手机版/", URLDecoder.decode(propfind.getPath(), "UTF-8"));
        // The first request already carries basic auth built from the stored name and pwd.
        assertEquals(Credentials.basic("user", "secret"), propfind.getHeader("Authorization"));
        server.shutdown();
    }

    @Test
    public void syncOfEmptyFolderHints() throws Exception {
        MockWebServer server = new MockWebServer();
        // A single queued answer lists only the folder itself, so no backup is found and the hint
        // toast is expected.
        server.enqueue(new MockResponse().setResponseCode(207).setBody("<d:multistatus xmlns:d=\"DAV:\">"
                + entry("/dav/m/", "Mon, 01 Jan 2024 09:00:00 GMT") + "</d:multistatus>"));
        AppUtils.fastKV.putString("WEB_DAV_ACCOUNT", new JSONObject().put("url", server.url("/dav/").toString()).toString());
        WebDavSync.syncWebDavAccount(true);
        BackupTest.await(() -> "webDav中没有找到备份".equals(ShadowToast.getTextOfLatestToast()));
        server.shutdown();
    }

    @Test
    public void syncWithoutAccountHintsOnlyWhenAsked() {
        // A null argument must show no toast, while true must show the login hint when no backup
        // can be fetched.
        WebDavSync.syncWebDavAccount(null);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        WebDavSync.syncWebDavAccount(true);
        idle();
        assertEquals("请手机影视仓扫码登录webDav", ShadowToast.getTextOfLatestToast());
    }
}
