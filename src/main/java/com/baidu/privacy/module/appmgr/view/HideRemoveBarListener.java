/*
 * Drives the remove bar through its slide-out animation. The bar and its remove button both stop
 * taking clicks when the animation starts, and the bar becomes GONE when it ends, hiding the
 * button with it.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;
import android.view.animation.Animation;

class HideRemoveBarListener implements Animation.AnimationListener {
    final AppLockMgrActivity activity;

    HideRemoveBarListener(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.removeLayout.setClickable(false);
        activity.removeButton.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.removeLayout.setVisibility(View.GONE);
    }
}
