/*
 * Application subclass whose creation publishes the instance for static access, opens the
 * files-dir store fastkv into AppUtils.fastKV, and starts ActivityStack tracking before any
 * activity exists.
 */
package com.lorretec;

import android.app.Application;

import com.github.tvbox.osc.bean.VodInfo;

/**
 * The app. It opens the settings store and tracks the activities when it starts.
 */
public class AppHolder extends Application {
    private static AppHolder instance;
    /**
     * The video being played.
     */
    public VodInfo vodInfo;

    public static AppHolder get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUtils.fastKV = new FastKvBuilder(getFilesDir().getPath(), "fastkv").build();
        registerActivityLifecycleCallbacks(new ActivityStack());
    }
}
