package com.baidu.privacy.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Shakes a view sideways to tell of a wrong input; the listener hears when the shake starts and
 * ends, and the returned animation can be cancelled.
 */
public class AnimationHelper {
    private static final AnimationHelper INSTANCE = new AnimationHelper();

    public static AnimationHelper getInstance() {
        return INSTANCE;
    }

    /** Shakes the hint text of a code pad. */
    public Animation startAnimation(Animation.AnimationListener listener, View view) {
        return shake(listener, view, 10, 4, 500);
    }

    /** Shakes the hint text of the pattern setup screen. */
    public Animation startHintAnimation(Animation.AnimationListener listener, TextView view) {
        return shake(listener, view, 10, 4, 500);
    }

    /** Shakes the icon above the pattern pad. */
    public Animation startShakeAnimation(Animation.AnimationListener listener, View view) {
        return shake(listener, view, 15, 5, 600);
    }

    private Animation shake(Animation.AnimationListener listener, View view, float dp, int cycles,
                            long duration) {
        Animation animation = new TranslateAnimation(0, DensityUtil.dpToPx(view.getContext(), dp),
                0, 0);
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
        return animation;
    }
}
