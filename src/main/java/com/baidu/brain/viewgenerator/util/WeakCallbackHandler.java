/*
 * Handler bound to the main looper that forwards each message to a MessageCallback it holds only
 * weakly. Once the callback is garbage-collected, messages are dropped silently, so the caller
 * must keep its own strong reference.
 */
package com.baidu.brain.viewgenerator.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {

    private WeakReference callbackRef;

    /**
     * 接收线程传来的事件，Callback引用一定要是弱引用，否则容易导致Activity之类的内存泄露
     */
    public WeakCallbackHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        callbackRef = new WeakReference(callback);
    }

    @Override
    public void handleMessage(Message message) {
        MessageCallback callback = (MessageCallback) callbackRef.get();
        // The callback is read once per message, so it can disappear between two deliveries.
        if (null != callback) {
            callback.onMessage(message);
        }
    }
}
