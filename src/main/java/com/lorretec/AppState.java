/*
 * Singleton that writes the home source into ApiConfig and the current video into AppHolder in one
 * call, replacing both.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.bean.VodInfo;

public final class AppState {
    public static final AppState INSTANCE = new AppState();

    /**
     * Sets the current home source and video.
     */
    public final void reset(SourceBean home, VodInfo vodInfo) {
        ApiConfig.get().homeSourceBean = home;
        AppHolder.get().vodInfo = vodInfo;
    }
}
