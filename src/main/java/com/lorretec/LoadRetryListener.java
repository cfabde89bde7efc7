/*
 * Reload callback for a LoadSir load-state view; its onReload only reads BaseActivity.displayScale
 * and takes no other action.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.base.BaseActivity;
import com.kingja.loadsir.callback.Callback;

import java.io.Serializable;

public final class LoadRetryListener implements Callback.OnReloadListener, Serializable {
    @Override // com.kingja.loadsir.callback.Callback.OnReloadListener
    public final void onReload(View view) {
        float unused = BaseActivity.displayScale;
    }
}
