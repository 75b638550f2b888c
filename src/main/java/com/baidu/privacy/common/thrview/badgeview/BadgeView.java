package com.baidu.privacy.common.thrview.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;

/**
 * A small red badge laid over the corner of a target view. With a count it shows the number and
 * hides at 0; without one, show() and hide() put up and take down a plain dot.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(9 * density);
        background.setColor(ContextCompat.getColor(context, R.color.badge_background));
        setBackground(background);
        setTextColor(ContextCompat.getColor(context, R.color.badge_text));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (9 * density));
        setMinHeight((int) (9 * density));
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins((int) (left * density), (int) (top * density), (int) (right * density),
                (int) (bottom * density));
        setLayoutParams(params);
    }

    /**
     * Puts the badge over the target: into the target's FrameLayout parent, or into a new
     * FrameLayout that takes the target's place in its parent; siblings in a RelativeLayout that
     * were laid out against the target are laid out against that FrameLayout.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
            container.setId(View.generateViewId());
            for (int i = 0; i < parent.getChildCount(); i++) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getChildAt(i).getLayoutParams();
                int[] rules = params.getRules();
                for (int verb = 0; verb < rules.length; verb++) {
                    if (rules[verb] == target.getId()) {
                        params.addRule(verb, container.getId());
                    }
                }
            }
        }
    }
}
