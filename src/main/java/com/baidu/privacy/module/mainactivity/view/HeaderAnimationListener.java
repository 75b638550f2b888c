package com.baidu.privacy.module.mainactivity.view;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.privacy.util.AppSettings;

/**
 * Locks the main items for the length of the header animation. At start it makes them unclickable
 * and shows operationTab, and at end it makes them clickable again.
 */
class HeaderAnimationListener implements Animation.AnimationListener {

    HeaderAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.setItemsClickable(true);
        // Startup dialogs are checked only when the stored use count is above 1, so a count of 0
        // or 1 skips them.
        if (AppSettings.getInstance().getUseCount() > 1L) {
            activity.checkStartupDialogs();
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        activity.setItemsClickable(false);
        activity.operationTab.setVisibility(View.VISIBLE);
    }

    final MainActivity activity;
}
