package com.baidu.privacy.module.mainactivity.view;

import android.view.animation.Animation;

/**
 * Listener of the operation tab's short slide out that precedes its slide in; the slide in
 * (HeaderAnimationListener) does the work.
 */
class AnimationEndListener implements Animation.AnimationListener {

    AnimationEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    final MainActivity activity;
}
