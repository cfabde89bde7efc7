/*
 * Reads the stored WebDAV account and starts a sync with it. The saved JSON gives the user name,
 * password and server URL. The credentials go on the shared OkHttpSardine client, and a WebDavTask
 * for the URL is handed to TaskRunner.
 */
package com.lorretec;

import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import java.io.File;

import org.json.JSONObject;

public abstract class WebDavSync {
    public static File backupDir;
    public static final OkHttpSardine sardine = new OkHttpSardine(HttpClients.client);

    public static void syncWebDavAccount(Boolean showMsg) {
        try {
            String jsonAccount = AppUtils.getString("WEB_DAV_ACCOUNT", "");
            // With no saved account a hint is shown only when showMsg is TRUE, and no task starts.
            if (jsonAccount == null || jsonAccount.length() == 0) {
                if (Checks.areEqual(showMsg, Boolean.TRUE)) {
                    ToastHelper.show("请手机影视仓扫码登录webDav");
                }
                return;
            }
            // Malformed JSON throws JSONException, which rethrow passes on unchanged; missing keys
            // read as empty strings through optString.
            JSONObject webDavAccount = new JSONObject(jsonAccount);
            String username = webDavAccount.optString("name");
            String webDavUrl = webDavAccount.optString("url");
            String pwd = webDavAccount.optString("pwd");
            sardine.setCredentials(username, pwd);
            TaskRunner.execute(new WebDavTask(webDavUrl, showMsg, 2));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
