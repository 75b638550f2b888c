/*
 * Implements DragListener with empty bodies, so opening, dragging at any progress value and
 * closing the drag layout cause no action from this class.
 */
package com.baidu.privacy.module.mainactivity.view;

import com.baidu.privacy.common.thrview.Draglayout.DragListener;

class DragLayoutCallback implements DragListener {

    DragLayoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onDrag(float progress) {
    }

    @Override
    public void onClosed() {
    }

    final MainActivity activity;
}
