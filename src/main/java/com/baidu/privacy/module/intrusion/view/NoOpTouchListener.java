/*
 * Touch listener that takes no action for up or down events and returns false for every event, so
 * each touch passes on to the view's own handling.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final IntrusionFragmentActivity activity;

    NoOpTouchListener(IntrusionFragmentActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean onTouch(View unused, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN: {
                break;
            }
        }

        return false;
    }
}
