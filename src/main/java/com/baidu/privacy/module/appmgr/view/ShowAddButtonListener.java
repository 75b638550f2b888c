/*
 * Makes the add button visible and clickable at the start of its slide-in, so it shows for the
 * whole animation. Nothing happens at the end. HideAddButtonListener reverses both settings.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;
import android.view.animation.Animation;

class ShowAddButtonListener implements Animation.AnimationListener {
    final AppLockMgrActivity activity;

    ShowAddButtonListener(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.addButton.setVisibility(View.VISIBLE);
        activity.addButton.setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }
}
