/*
 * Builds an Android broadcast Intent step by step: newAction creates a builder with the action
 * set, the put methods add int or long extras and return the same builder for chaining, and send
 * passes the intent to the application object's sendBroadcast.
 */
package com.baidu.privacy.broadcast;

import android.content.Intent;

import com.baidu.privacy.controler.AppMain;

public class BroadcastBuilder {
    private Intent intent;

    private BroadcastBuilder() {
        intent = new Intent();
    }

    public static BroadcastBuilder newAction(String action) {
        BroadcastBuilder builder = new BroadcastBuilder();
        builder.intent.setAction(action);
        return builder;
    }

    public BroadcastBuilder putIntExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public BroadcastBuilder putLongExtra(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public void send() {
        AppMain.getInstance().sendBroadcast(intent);
    }
}
