/*
 * Forwards to Tips.show, so it posts to the main thread as Tips does.
 */
package com.lorretec;

public abstract class ToastHelper {
    public static void show(String text) {
        Tips.show(text);
    }
}
