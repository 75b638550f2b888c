/*
 * Animation listener for MenuFragment. It shows rootView when a show animation starts and hides it
 * only after a hide animation ends, so the movement stays visible in both directions.
 */
package com.baidu.privacy.component.fragments;

import android.view.View;
import android.view.animation.Animation;

class MenuFragmentAnimationListener implements Animation.AnimationListener {

    final MenuFragment fragment;

    final boolean visible;

    MenuFragmentAnimationListener(MenuFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // fragment.visible is false for the whole run of any animation and is set back to true at
        // its end, whichever direction was played.
        fragment.visible = false;
        if (visible) {
            fragment.rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!visible) {
            fragment.rootView.setVisibility(View.INVISIBLE);
        }
        fragment.visible = true;
    }

}
