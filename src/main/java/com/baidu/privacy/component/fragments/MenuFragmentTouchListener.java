/*
 * Touch listener that calls the MenuFragment callback's onHide() on every touch event. Returning
 * false leaves the event unconsumed, so the view's other handling still runs.
 */
package com.baidu.privacy.component.fragments;

import android.view.MotionEvent;
import android.view.View;

class MenuFragmentTouchListener implements View.OnTouchListener {

    final MenuFragment fragment;

    MenuFragmentTouchListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.callback.onHide();
        return false;
    }

}
