/*
 * Handles messages for SetPatternCodeActivity: for what 1, sent by PatternResetTask, it clears and
 * redraws the PatternCodeView and then calls activity.refreshUi; other codes are ignored.
 */
package com.baidu.privacy.module.authenticate.view;

import android.os.Handler;
import android.os.Message;

import com.baidu.privacy.R;
import com.baidu.privacy.common.customview.PatternCodeView;

class SetPatternCodeHandler extends Handler {
    final SetPatternCodeActivity activity;

    SetPatternCodeHandler(SetPatternCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int msgID = msg.what;
        // Looked up by id on each message rather than cached, including messages that are then
        // ignored.
        PatternCodeView patternCodeView = (PatternCodeView) activity
                .findViewById(R.id.setPatternCodeView);
        switch (msgID) {
        case 1:
            patternCodeView.reset();
            patternCodeView.invalidate();
            activity.refreshUi();
            break;
        default:
            break;
        }
    }
}
