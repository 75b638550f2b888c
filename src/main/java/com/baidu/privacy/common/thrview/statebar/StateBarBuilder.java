package com.baidu.privacy.common.thrview.statebar;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Collects a state bar's title, colour, hint text and listener; build() puts it at the top of the
 * given layout.
 */
public class StateBarBuilder {

    private final Activity activity;
    private final LinearLayout parent;
    private CharSequence title;
    private CharSequence text;
    private int backgroundColorRes;
    private StateBarListener listener;
    private boolean cancelable;

    public StateBarBuilder(Activity activity, LinearLayout parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public StateBarBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * The hint shown under the state while the bar is expanded.
     */
    public StateBarBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public StateBarBuilder setBackgroundColor(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public StateBarBuilder setCallback(StateBarListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A cancelable bar can be swiped away sideways.
     */
    public StateBarBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public StateBar build() {
        StateBar bar = new StateBar(activity, parent, title, text, backgroundColorRes, listener, cancelable);
        parent.addView(bar.view, 0);
        return bar;
    }
}
