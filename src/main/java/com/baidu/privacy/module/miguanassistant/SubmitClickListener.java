/*
 * Sends the retrieve screen's preText to the manager as the verification result, disabling the
 * confirm button first so repeated taps cannot resend it.
 */
package com.baidu.privacy.module.miguanassistant;

import android.view.View;

import com.baidu.privacy.controler.AppMain;

class SubmitClickListener implements View.OnClickListener {

    final RetrieveDataActivity activity;

    SubmitClickListener(RetrieveDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Throws when the app components hold no assistant manager.
        if (AppMain.getComponents().assistant == null) {
            throw new RuntimeException("mgAssistantManager is null");
        }

        activity.confirmButton.setClickable(false);
        AppMain.getComponents().assistant.sendResult(activity.preText);
    }

}
