package com.baidu.privacy.common.thrview.Draglayout;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Only the main panel moves, sideways between 0 and the layout's range; let go, it settles open
 * when flung right or past half way, otherwise closed.
 */
class DragCallback extends ViewDragHelper.Callback {
    final DragLayout layout;

    DragCallback(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == layout.mainView;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.range;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.max(0, Math.min(left, layout.range));
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        layout.onMainMoved(left);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        boolean open = xvel > 0 || (xvel == 0 && layout.mainLeft > layout.range / 2);
        layout.settleAt(open ? layout.range : 0);
    }
}
