/*
 * In the local media picker, a press (ACTION_DOWN) is consumed while the AppHelper singleton's
 * enabled flag is set, so the view does not react to it. Any other action, or a press with the
 * flag clear, is left unhandled.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.privacy.ui.AppHelper;

class LocalMediaCheckTouchListener implements View.OnTouchListener {
    final LocalMediaActivity activity;

    LocalMediaCheckTouchListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (AppHelper.getInstance().enabled) {
                    return true;
                }
            }
        }
        return false;
    }
}
