package com.baidu.privacy.common.thrview.swipelistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * One list row: the adapter's content view with the row's menu hidden past its right edge.
 * Swiping left pulls the menu in; let go past half its width and the menu opens, otherwise the
 * row closes again.
 */
public class SwipeLayout extends FrameLayout {

    private final View contentView;
    private final View menuView;
    private final Scroller openScroller;
    private final Scroller closeScroller;
    private boolean open;
    private boolean swipeEnabled = true;
    private int offset;
    private int closeFrom;
    private float downX;
    private int downOffset;
    private int position;

    public SwipeLayout(View contentView, SwipeItemController controller,
            Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        controller.setLayout(this);
        menuView = controller.getMenuView();
        openScroller = new Scroller(getContext(), openInterpolator);
        closeScroller = new Scroller(getContext(), closeInterpolator);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setSwipEnable(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Closes the row at once, for a row view the list recycles.
     */
    public void reset() {
        openScroller.abortAnimation();
        closeScroller.abortAnimation();
        open = false;
        moveTo(0);
    }

    public void smoothOpenMenu() {
        if (!swipeEnabled) {
            return;
        }
        open = true;
        openScroller.startScroll(offset, 0, menuView.getWidth() - offset, 0, 350);
        postInvalidate();
    }

    public void smoothCloseMenu() {
        open = false;
        closeFrom = offset;
        closeScroller.startScroll(0, 0, offset, 0, 350);
        postInvalidate();
    }

    /**
     * Follows a sideways drag that the list view hands on.
     */
    void onSwipe(MotionEvent event) {
        if (!swipeEnabled) {
            return;
        }
        int dragged = (int) (downX - event.getX());
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downOffset = offset;
            break;
        case MotionEvent.ACTION_MOVE:
            moveTo(Math.max(0, Math.min(downOffset + dragged, menuView.getWidth())));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (offset > menuView.getWidth() / 2) {
                smoothOpenMenu();
            } else {
                smoothCloseMenu();
            }
            break;
        default:
            break;
        }
    }

    private void moveTo(int offset) {
        this.offset = offset;
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(-offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        if (open && openScroller.computeScrollOffset()) {
            moveTo(openScroller.getCurrX());
            postInvalidate();
        } else if (!open && closeScroller.computeScrollOffset()) {
            moveTo(closeFrom - closeScroller.getCurrX());
            postInvalidate();
        }
    }
}
