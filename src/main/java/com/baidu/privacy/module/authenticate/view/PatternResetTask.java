/*
 * Timer task that, when it runs on the timer's thread, sends message what 1 to activity.handler
 * instead of touching views itself.
 */
package com.baidu.privacy.module.authenticate.view;

import android.os.Message;

import java.util.TimerTask;

class PatternResetTask extends TimerTask {
    final SetPatternCodeActivity activity;

    PatternResetTask(SetPatternCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message resetMsg = new Message();
        resetMsg.what = 1;
        activity.handler.sendMessage(resetMsg);
    }
}
