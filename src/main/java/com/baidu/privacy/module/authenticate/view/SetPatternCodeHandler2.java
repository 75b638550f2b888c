/*
 * Runs on the thread that created SetPatternCodeActivity2, since the handler is built with the
 * activity, and turns message what 1 from PatternResetTask2 into a reset and redraw of
 * PatternCodeView2 followed by refreshStep; other codes are ignored.
 */
package com.baidu.privacy.module.authenticate.view;

import android.os.Handler;
import android.os.Message;

import com.baidu.privacy.R;
import com.baidu.privacy.common.customview.PatternCodeView2;

class SetPatternCodeHandler2 extends Handler {
    final SetPatternCodeActivity2 activity;

    SetPatternCodeHandler2(SetPatternCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int msgID = msg.what;
        PatternCodeView2 patternCodeView = (PatternCodeView2) activity
                .findViewById(R.id.setPatternCodeView);
        switch (msgID) {
        case 1:
            patternCodeView.reset();
            patternCodeView.invalidate();
            // Refreshing after the reset keeps the hints and clear button in step with inputState,
            // which handleCodeInput has already advanced.
            activity.refreshStep();
            break;
        default:
            break;
        }
    }
}
