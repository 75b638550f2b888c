/*
 * ViewPager whose swipe paging can be switched off with setPagingEnabled; paging starts enabled.
 */
package com.baidu.privacy.common.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * @ClassName: DiyViewPager
 * @Description: ViewPager重写
 */
public class DiyViewPager extends ViewPager {

    /**
     * 能否滑动
     */
    private boolean pagingEnabled;

    public DiyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    public DiyViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is disabled, both touch methods return false without calling the base class,
        // so swipes are neither intercepted from children nor handled; changing the page from code
        // is not blocked here.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
