/*
 * Receiver of the messages that WeakCallbackHandler delivers on the main thread.
 */
package com.baidu.brain.viewgenerator.util;

import android.os.Message;

public interface MessageCallback {
    public abstract void onMessage(Message message);
}
