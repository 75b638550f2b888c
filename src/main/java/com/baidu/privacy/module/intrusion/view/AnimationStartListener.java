/*
 * Animation listener for the intrusion list fragment. As soon as an animation starts, it refreshes
 * the delete button with the presenter's selected count and shows the progress layout, while end
 * and repeat do nothing.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;
import android.view.animation.Animation;

class AnimationStartListener implements Animation.AnimationListener {
    final IntrusionFragment fragment;

    AnimationStartListener(IntrusionFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onAnimationStart(Animation unused) {
        // The count is read once here, when the animation starts.
        fragment.updateDeleteButton(fragment.presenter.getSelectedCount());
        fragment.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation unused) {
    }

    @Override
    public void onAnimationRepeat(Animation unused) {
    }
}
