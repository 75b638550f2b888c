package com.baidu.privacy.common.thrview.snackbar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.privacy.R;

/**
 * A one-line message at the bottom of an activity. It stays for its duration, or until dismissed
 * or swiped away, and tells its callback when it appears and goes. A new snackbar replaces the one
 * already on that screen.
 */
public class Snackbar {

    private final Activity activity;
    private final SnackbarCallback callback;
    private final short duration;
    final TextView view;

    Snackbar(Activity activity, CharSequence text, int backgroundColorRes, short duration,
            SnackbarCallback callback, boolean swipeToDismiss) {
        this.activity = activity;
        this.callback = callback;
        this.duration = duration;
        view = (TextView) activity.getLayoutInflater().inflate(R.layout.sb__snack, null);
        view.setText(text);
        if (backgroundColorRes != 0) {
            view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        }
        view.setTag(this);
        if (swipeToDismiss) {
            view.setOnTouchListener(new SnackbarSwipeListener(this));
        }
    }

    void show(boolean animated) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            Object other = root.getChildAt(i).getTag();
            if (other instanceof Snackbar) {
                ((Snackbar) other).dismiss();
            }
        }
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (animated) {
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(250);
            view.startAnimation(in);
        }
        view.postDelayed(new SnackbarTimeout(this), duration);
        if (callback != null) {
            callback.onShow(1);
        }
    }

    boolean isShowing() {
        return view.getParent() != null;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        if (callback != null) {
            callback.onHide(0);
        }
    }
}
