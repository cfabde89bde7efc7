/*
 * Process-wide registry of video sources in one eagerly created instance, plus the source chosen
 * for the home screen.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.SourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The video sources and the one the home screen uses.
 */
public final class ApiConfig {
    private static final ApiConfig instance = new ApiConfig();
    public final List<SourceBean> sourceBeanList = new ArrayList<>();
    public SourceBean homeSourceBean;

    public static ApiConfig get() {
        return instance;
    }

    public final SourceBean getSource(String key) {
        // Linear scan in list order, so with duplicate keys the first wins; an unknown key gives
        // null.
        for (SourceBean bean : this.sourceBeanList) {
            if (bean.key.equals(key)) {
                return bean;
            }
        }
        return null;
    }
}
