package com.baidu.privacy.common.thrview.statebar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The bar follows the finger sideways; let go past a third of its width and it closes. A touch
 * that hardly moved is a tap.
 */
class StateBarSwipeListener implements View.OnTouchListener {
    final StateBar bar;
    private float downX;

    StateBarSwipeListener(StateBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            break;
        case MotionEvent.ACTION_MOVE:
            v.setTranslationX(dx);
            break;
        case MotionEvent.ACTION_UP:
            if (Math.abs(dx) > v.getWidth() / 3) {
                bar.close();
            } else {
                v.setTranslationX(0);
                if (Math.abs(dx) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    v.performClick();
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            v.setTranslationX(0);
            break;
        default:
            break;
        }
        return true;
    }
}
