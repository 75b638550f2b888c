package com.baidu.privacy.common.thrview.snackbar;

import android.view.MotionEvent;
import android.view.View;

/**
 * The snackbar follows the finger sideways; let go past a third of its width and it is dismissed,
 * otherwise it springs back.
 */
class SnackbarSwipeListener implements View.OnTouchListener {
    final Snackbar snackbar;
    private float downX;

    SnackbarSwipeListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            break;
        case MotionEvent.ACTION_MOVE:
            v.setTranslationX(event.getRawX() - downX);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (Math.abs(event.getRawX() - downX) > v.getWidth() / 3) {
                snackbar.dismiss();
            } else {
                v.setTranslationX(0);
            }
            break;
        default:
            break;
        }
        return true;
    }
}
