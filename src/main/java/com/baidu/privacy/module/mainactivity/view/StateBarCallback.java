/*
 * Handles a state-bar click by reporting the assistant state before opening the capture activity.
 */
package com.baidu.privacy.module.mainactivity.view;

import com.baidu.privacy.common.thrview.statebar.StateBarListener;

class StateBarCallback implements StateBarListener {

    StateBarCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateBarClick() {
        activity.reportAssistantState();

        activity.openCaptureActivity();
    }

    final MainActivity activity;
}
