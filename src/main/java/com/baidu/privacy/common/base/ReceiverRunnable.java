/*
 * ActivityReceiver posts this through runOnUiThread, so handleBroadcast runs on the UI thread with
 * the stored context and intent.
 */
package com.baidu.privacy.common.base;

import android.content.Context;
import android.content.Intent;

class ReceiverRunnable implements Runnable {
    final ActivityReceiver receiver;
    final Context context;
    final Intent intent;

    ReceiverRunnable(final ActivityReceiver receiver,
                     final Context context,
                     final Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    public void run() {
        receiver.handleBroadcast(context, intent);
    }
}
