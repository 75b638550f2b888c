/*
 * Touch handler for the image detail screen that consumes only the first touch of a gesture.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.MotionEvent;
import android.view.View;

class ImageDetailTouchListener implements View.OnTouchListener {

    final ImageDetailActivity activity;

    ImageDetailTouchListener(ImageDetailActivity imageDetailActivity) {
        activity = imageDetailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;
        // Only ACTION_DOWN returns true, which marks the down event as handled by this listener.
        // Move, up and every other action return false, so the view's own touch handling receives
        // them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flag = true;
                break;
        }
        return flag;
    }
}
