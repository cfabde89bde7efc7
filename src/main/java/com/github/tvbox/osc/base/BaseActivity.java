/*
 * Base for the app's activities: each creation records the screen density in a static field, and
 * permission results are forwarded to PermissionRequester so that its pending callback fires.
 */
package com.github.tvbox.osc.base;

import android.app.Activity;
import android.os.Bundle;

import com.lorretec.PermissionRequester;

public class BaseActivity extends Activity {
    /**
     * The display density, set when an activity is created.
     */
    public static float displayScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static and shared, so the value from the most recently created activity
        // stays until another activity is created.
        displayScale = getResources().getDisplayMetrics().density;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
