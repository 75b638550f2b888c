/*
 * Animation listener for the list fragment's progress overlay. When the animation ends, it sets
 * the delete button's progress to -1, clears the overlay's animation and hides the overlay with
 * GONE so it takes no layout space.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.privacy.util.Logger;

class ProgressAnimationListener implements Animation.AnimationListener {
    final IntrusionFragment fragment;

    ProgressAnimationListener(IntrusionFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger.verbose("", "");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.deleteButton.setProgress(-1);
        // The animation is cleared before the overlay is hidden.
        fragment.progressLayout.clearAnimation();
        fragment.progressLayout.setVisibility(View.GONE);
    }
}
