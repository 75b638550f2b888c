/*
 * Forwards a tap on this panel to the presenter's openSettings, which calls the view's
 * openSettings.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

class PanelOneClickListener implements View.OnClickListener {

    PanelOneClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.presenter.openSettings();

    }

    final MainActivity activity;
}
