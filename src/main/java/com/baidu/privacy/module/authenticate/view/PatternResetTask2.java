/*
 * Timer task scheduled by scheduleReset; it sends message what 1 to SetPatternCodeHandler2, which
 * resets the pattern view on the handler's thread rather than the timer thread.
 */
package com.baidu.privacy.module.authenticate.view;

import android.os.Message;

import java.util.TimerTask;

class PatternResetTask2 extends TimerTask {
    final SetPatternCodeActivity2 activity;

    PatternResetTask2(SetPatternCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message resetMsg = new Message();
        resetMsg.what = 1;
        activity.handler.sendMessage(resetMsg);
    }
}
