/*
 * Consumes every press (ACTION_DOWN) in the local media picker, so the press stops at this view
 * and does not reach views beneath it. Any other action is reported as not handled.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.MotionEvent;
import android.view.View;

class LocalMediaDownTouchListener implements View.OnTouchListener {
    final LocalMediaActivity activity;

    LocalMediaDownTouchListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
        }

        return false;
    }
}
