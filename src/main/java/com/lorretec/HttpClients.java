/*
 * One shared OkHttp client, so all requests share its connection pool.
 */
package com.lorretec;

import okhttp3.OkHttpClient;

public abstract class HttpClients {
    public static final OkHttpClient client = new OkHttpClient();
}
