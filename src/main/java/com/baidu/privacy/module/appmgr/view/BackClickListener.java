/*
 * Forwards taps on the toolbar back icon to imageView3_OnClick. That method leaves remove mode, or
 * otherwise backs out of the screen.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final AppLockMgrActivity activity;

    BackClickListener(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public void onClick(View v) {
        activity.imageView3_OnClick(v);
    }
}
