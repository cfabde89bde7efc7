// Stand-in for LoadSir's Callback (not served by the registries): only the reload listener.
package com.kingja.loadsir.callback;

import android.view.View;

/**
 * Unlike LoadSir's Callback, this stub declares no view-building methods, only the reload
 * listener.
 */
public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View view);
    }
}
