/*
 * Turns a menu button tap into a call to the activity's enableMainItems.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {

    MenuButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enableMainItems();
    }

    final MainActivity activity;
}
