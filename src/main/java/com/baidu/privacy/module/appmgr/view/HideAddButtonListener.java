/*
 * Drives the add button through its slide-out animation. The button stops taking clicks as soon as
 * the animation starts and becomes GONE when it ends. This way it cannot be tapped mid-slide and
 * takes no layout space afterwards.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;
import android.view.animation.Animation;

class HideAddButtonListener implements Animation.AnimationListener {
    final AppLockMgrActivity activity;

    HideAddButtonListener(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.addButton.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.addButton.setVisibility(View.GONE);
    }
}
