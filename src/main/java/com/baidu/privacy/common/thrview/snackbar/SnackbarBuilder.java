package com.baidu.privacy.common.thrview.snackbar;

import android.app.Activity;

/**
 * Collects a snackbar's message, colour, duration, callback and behaviour; show() puts it on the
 * activity's screen.
 */
public class SnackbarBuilder {

    private final Activity activity;
    private CharSequence text;
    private int backgroundColorRes;
    private short duration = 2000;
    private SnackbarCallback callback;
    private boolean animated;
    private boolean swipeToDismiss;

    public SnackbarBuilder(Activity activity) {
        this.activity = activity;
    }

    // The message, as text or a string resource.
    public SnackbarBuilder setText(CharSequence text) { this.text = text; return this; }
    public SnackbarBuilder setText(int resId) { return setText(activity.getString(resId)); }

    // The background, a colour resource.
    public SnackbarBuilder setBackgroundColor(int colorRes) { this.backgroundColorRes = colorRes; return this; }

    // How long it stays, in ms.
    public SnackbarBuilder setDuration(Short duration) { this.duration = duration; return this; }

    // Who hears that it appeared and went away.
    public SnackbarBuilder setCallback(SnackbarCallback callback) { this.callback = callback; return this; }

    // Whether it slides in.
    public SnackbarBuilder setShowAnimation(boolean animated) { this.animated = animated; return this; }

    // Whether a sideways swipe dismisses it before its time.
    public SnackbarBuilder setSwipeToDismiss(boolean swipe) { this.swipeToDismiss = swipe; return this; }

    public Snackbar show() {
        Snackbar snackbar = new Snackbar(activity, text, backgroundColorRes, duration, callback,
                swipeToDismiss);
        snackbar.show(animated);
        return snackbar;
    }
}
