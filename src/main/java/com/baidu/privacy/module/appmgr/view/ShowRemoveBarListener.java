/*
 * Counterpart of HideRemoveBarListener. At the start of the slide-in, the bar becomes visible and
 * both the bar and its remove button become clickable again. Whether the button is enabled stays
 * up to refreshRemoveButton.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;
import android.view.animation.Animation;

class ShowRemoveBarListener implements Animation.AnimationListener {
    final AppLockMgrActivity activity;

    ShowRemoveBarListener(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.removeLayout.setVisibility(View.VISIBLE);
        activity.removeLayout.setClickable(true);
        activity.removeButton.setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
