/*
 * Turns a switch tap into a toggle of the activity's drag layout.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {

    SwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dragLayout.toggle();
    }

    final MainActivity activity;
}
