package com.baidu.privacy.common.thrview.Draglayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A side drawer: the first child is the menu, the second the main panel laid over it. Dragging the
 * main panel to the right (or toggle()) uncovers the menu; the listener hears the progress and the
 * opened/closed ends.
 */
public class DragLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    View mainView;
    int range;
    int mainLeft;
    boolean opened;
    DragListener listener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback(this));
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }

    public void open() {
        settleAt(range);
    }

    public void close() {
        settleAt(0);
    }

    void settleAt(int left) {
        if (dragHelper.smoothSlideViewTo(mainView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Keeps opened in step with where the main panel is and tells the listener.
     */
    void onMainMoved(int left) {
        mainLeft = left;
        if (listener == null) {
            return;
        }
        listener.onDrag((float) left / range);
        if (left == range && !opened) {
            opened = true;
            listener.onOpened();
        } else if (left == 0 && opened) {
            opened = false;
            listener.onClosed();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout would put the main panel back at 0; keep it where the drag left it.
        mainView.offsetLeftAndRight(mainLeft - mainView.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
