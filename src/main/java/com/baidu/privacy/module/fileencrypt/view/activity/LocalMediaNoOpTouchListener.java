/*
 * Handles nothing: every action, a press included, returns false. The view's own touch handling
 * and its parents still receive each event.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.MotionEvent;
import android.view.View;

class LocalMediaNoOpTouchListener implements View.OnTouchListener {
    final LocalMediaActivity activity;

    LocalMediaNoOpTouchListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return false;
        }

        return false;
    }
}
