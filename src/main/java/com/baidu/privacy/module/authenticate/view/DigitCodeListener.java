/*
 * Relays digit-code events to the owning activity: onSuccess and onShow each add one to its
 * inputCount, and every event sets its code-type control, which only onHide disables.
 */
package com.baidu.privacy.module.authenticate.view;

import com.baidu.privacy.module.authenticate.digitcode.View.SetDigitCodeCallback;

class DigitCodeListener implements SetDigitCodeCallback {
    final SetPatternCodeActivity activity;

    DigitCodeListener(SetPatternCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.inputCount++;
        activity.setCodeTypeEnabled(true);
        // Runs after the count and control update, so onCodeSetFinished sees the incremented
        // inputCount.
        activity.onCodeSetFinished();
    }

    @Override
    public void onShow() {
        activity.inputCount++;
        activity.setCodeTypeEnabled(true);
    }

    @Override
    public void onHide() {
        activity.setCodeTypeEnabled(false);
    }
    
    @Override
    public void onRestore() {
        activity.setCodeTypeEnabled(true);
    }
}
