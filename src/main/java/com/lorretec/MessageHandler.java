/*
 * Single-method callback that receives an android.os.Message to process.
 */
package com.lorretec;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(Message message);
}
