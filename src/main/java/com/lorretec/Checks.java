/*
 * Null and equality checks in the style of Kotlin's runtime, plus an intent to this app's details
 * screen in the system settings.
 */
package com.lorretec;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

import kotlin.UninitializedPropertyAccessException;

public abstract class Checks {
    public static void throwUninitialized(String name) {
        // Always throws, so a call never returns normally.
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        // Null-safe: areEqual(null, null) is true, areEqual(null, x) is false for any non-null x,
        // and otherwise equals decides.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Opens this app's details screen in the system settings, where the denied permissions can be
     * turned on.
     */
    public static Intent permissionSettingsIntent(Context context, List deniedPermissions) {
        // The data URI takes the form package:<package name>, which the settings action needs to
        // pick this app.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
