package com.baidu.privacy.common.thrview.snackbar;

import android.app.Activity;

/**
 * Collects a snackbar's message, colour, duration, callback and behaviour; show() puts it on the
 * activity's screen. The screens spell the same settings in several ways; each group below is one
 * setting, and build() shows the snackbar just as show() does.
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
    public SnackbarBuilder text(CharSequence text) { this.text = text; return this; }
    public SnackbarBuilder text(int resId) { return text(activity.getString(resId)); }
    public SnackbarBuilder setText(CharSequence text) { return text(text); }
    public SnackbarBuilder setText(int resId) { return text(resId); }

    // The background, a colour resource.
    public SnackbarBuilder backgroundColor(int colorRes) { this.backgroundColorRes = colorRes; return this; }
    public SnackbarBuilder color(int colorRes) { return backgroundColor(colorRes); }
    public SnackbarBuilder setBackgroundColor(int colorRes) { return backgroundColor(colorRes); }
    public SnackbarBuilder setBackgroundColorRes(int colorRes) { return backgroundColor(colorRes); }

    // How long it stays, in ms.
    public SnackbarBuilder duration(Short duration) { this.duration = duration; return this; }
    public SnackbarBuilder setDuration(Short duration) { return duration(duration); }

    // Who hears that it appeared and went away.
    public SnackbarBuilder callback(SnackbarCallback callback) { this.callback = callback; return this; }
    public SnackbarBuilder setCallback(SnackbarCallback callback) { return callback(callback); }
    public SnackbarBuilder listener(SnackbarCallback callback) { return callback(callback); }

    // Whether it slides in.
    public SnackbarBuilder animated(boolean animated) { this.animated = animated; return this; }
    public SnackbarBuilder animation(boolean animated) { return animated(animated); }
    public SnackbarBuilder setShowAnimation(boolean animated) { return animated(animated); }

    // Whether a sideways swipe dismisses it before its time.
    public SnackbarBuilder swipeToDismiss(boolean swipe) { this.swipeToDismiss = swipe; return this; }
    public SnackbarBuilder swipeable(boolean swipe) { return swipeToDismiss(swipe); }
    public SnackbarBuilder setSwipeToDismiss(boolean swipe) { return swipeToDismiss(swipe); }
    public SnackbarBuilder dismissible(boolean swipe) { return swipeToDismiss(swipe); }
    public SnackbarBuilder setDismissible(boolean swipe) { return swipeToDismiss(swipe); }
    public SnackbarBuilder setCancelable(boolean swipe) { return swipeToDismiss(swipe); }
    public SnackbarBuilder autoDismiss(boolean swipe) { return swipeToDismiss(swipe); }

    public Snackbar show() {
        Snackbar snackbar = new Snackbar(activity, text, backgroundColorRes, duration, callback,
                swipeToDismiss);
        snackbar.show(animated);
        return snackbar;
    }

    public Snackbar build() {
        return show();
    }
}
