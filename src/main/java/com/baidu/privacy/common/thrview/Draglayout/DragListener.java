package com.baidu.privacy.common.thrview.Draglayout;

public interface DragListener {
    void onOpened();

    /**
     * progress goes from 0 (closed) to 1 (open).
     */
    void onDrag(float progress);

    void onClosed();
}
