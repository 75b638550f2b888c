/*
 * Touch listener for an intrusion activity that claims a press only at its start. ACTION_DOWN is
 * consumed while AppHelper's shared enabled flag is true, and every other action is passed on.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.privacy.ui.AppHelper;

class ActionDownTouchListener implements View.OnTouchListener {
    final IntrusionFragmentActivity activity;

    ActionDownTouchListener(IntrusionFragmentActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isConsume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (AppHelper.getInstance().enabled) {
                    isConsume = true;
                }
                break;
            }
        }

        // Returning false lets the view and its parents handle the event as usual.
        return isConsume;
    }
}
