/*
 * Opens FeedbackActivity through the activity's navigateTo, passing this listener's own class as
 * the second argument.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.privacy.module.setting.view.FeedbackActivity;

class FeedbackClickListener implements View.OnClickListener {

    FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateTo(FeedbackActivity.class, getClass());
    }

    final MainActivity activity;
}
