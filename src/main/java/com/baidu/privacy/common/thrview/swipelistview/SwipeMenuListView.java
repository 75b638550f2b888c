package com.baidu.privacy.common.thrview.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.privacy.callback.AppMgrCallback;

/**
 * A list whose rows swipe left to show their menu (lock, disguise, hide). Its adapter is wrapped
 * in a SwipeListAdapter, which boxes each row in a SwipeLayout; a sideways drag over a row moves
 * that row, and touching another row closes the open one. When a row's lock type change
 * finishes, the lock-type listener hears of it.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    private final Interpolator openInterpolator = new DecelerateInterpolator();
    private final Interpolator closeInterpolator = new DecelerateInterpolator();
    private final int touchSlop;
    private SwipeAdapterCallback menuItemClickListener;
    private OnSwipeMenuItemClickListener lockTypeChangeListener;
    private AppMgrCallback appLockMgrAdapterListener;
    private SwipeLayout touchView;
    private int touchState;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeListAdapter(getContext(), adapter));
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public void setOnMenuItemClickListener(SwipeAdapterCallback listener) {
        this.menuItemClickListener = listener;
    }

    public void setmOnLockTypeChangeListener(OnSwipeMenuItemClickListener listener) {
        this.lockTypeChangeListener = listener;
    }

    public void setAppLockMgrAdapterListener(AppMgrCallback listener) {
        this.appLockMgrAdapterListener = listener;
    }

    void onLockTypeChanged(int position, int fromMode, int toMode, boolean result,
            SwipeItemController controller, SwipeMenu menu, String packageName) {
        if (lockTypeChangeListener != null) {
            lockTypeChangeListener.onMenuItemClick(position, fromMode, toMode, result, controller,
                    menu, packageName);
        }
        // After a disguise (20) or hide (36) the manager may point its hint at the row's bottom.
        if (result && appLockMgrAdapterListener != null && (toMode == 1 || toMode == 2)) {
            View row = controller.getmLayout();
            int[] location = new int[2];
            row.getLocationOnScreen(location);
            appLockMgrAdapterListener.onProgress(position, location[1] + row.getHeight(),
                    toMode == 1 ? 20 : 36);
        }
    }

    /** Closes every open row. */
    public void closeAllMenus() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeLayout && ((SwipeLayout) child).isOpen()) {
                ((SwipeLayout) child).smoothCloseMenu();
            }
        }
    }

    /** Opens the menu of every row that can swipe. */
    public void openAllMenus() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeLayout) {
                ((SwipeLayout) child).smoothOpenMenu();
            }
        }
    }

    /** Opens the menu of the row at position, closing the one open before. */
    public void smoothOpenMenu(int position) {
        View view = getChildAt(position - getFirstVisiblePosition());
        if (!(view instanceof SwipeLayout)) {
            return;
        }
        if (touchView != null && touchView != view && touchView.isOpen()) {
            touchView.smoothCloseMenu();
        }
        touchView = (SwipeLayout) view;
        touchView.smoothOpenMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            touchState = TOUCH_NONE;
            int position = pointToPosition((int) downX, (int) downY);
            View view = getChildAt(position - getFirstVisiblePosition());
            SwipeLayout touched = view instanceof SwipeLayout ? (SwipeLayout) view : null;
            if (touchView != null && touchView != touched && touchView.isOpen()) {
                touchView.smoothCloseMenu();
            }
            touchView = touched;
            if (touchView != null) {
                touchView.onSwipe(ev);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (startsSwipe(ev)) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchState != TOUCH_SWIPE && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // The list stops its own handling of this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (touchState == TOUCH_SWIPE) {
            touchView.onSwipe(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchState = TOUCH_NONE;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides, once the finger has moved far enough, whether the gesture swipes the touched row
     * or scrolls the list.
     */
    private boolean startsSwipe(MotionEvent ev) {
        if (touchState != TOUCH_NONE || touchView == null) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop) {
            touchState = TOUCH_SCROLL;
        } else if (dx > touchSlop) {
            touchState = TOUCH_SWIPE;
            return true;
        }
        return false;
    }
}
