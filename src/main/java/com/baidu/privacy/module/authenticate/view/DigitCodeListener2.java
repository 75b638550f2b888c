/*
 * Passes digit-code events to SetPatternCodeActivity2: onConfirmed and onMismatch each count one
 * attempt and re-enable the codeTypeTextView, onFirstEntered disables it, and onReset re-enables
 * it.
 */
package com.baidu.privacy.module.authenticate.view;

import com.baidu.privacy.module.authenticate.digitcode.View.DigitCodeStateCallback;

class DigitCodeListener2 implements DigitCodeStateCallback {
    final SetPatternCodeActivity2 activity;

    DigitCodeListener2(SetPatternCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.inputAttempts ++;
        activity.setCodeTypeEnabled(true);
        // The attempt is counted first, so the count that jumpToNextStep reports includes this
        // confirmation.
        activity.jumpToNextStep();
    }

    @Override
    public void onFirstEntered() {
        activity.setCodeTypeEnabled(false);
    }

    @Override
    public void onMismatch() {
        activity.inputAttempts ++;
        activity.setCodeTypeEnabled(true);
    }
    
    @Override
    public void onReset() {
        activity.setCodeTypeEnabled(true);
    }
}
