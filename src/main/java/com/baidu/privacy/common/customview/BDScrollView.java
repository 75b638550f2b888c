/*
 * ScrollView that reports its vertical scroll offset to an OnScrollListener on every touch event
 * and posts a delayed message to a ScrollHandler when the finger lifts.
 */
package com.baidu.privacy.common.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 
 * @ClassName: BDScrollView
 * @Description: 重写scrollview
 */
public class BDScrollView extends ScrollView {
    // 手指抬起后接收延时消息的Handler
    Handler scrollHandler = new ScrollHandler(this);

    OnScrollListener listener;

    // 用于存放当前滚动的Y坐标值
    int scrollY;

    public BDScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BDScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDScrollView(Context context) {
        this(context, null);
    }

    /**
     * @Title: setOnScrollListener
     * @Description: 设置scrollview滑动时候的监听器
     * @param listener
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener != null) {
            // The offset is read before the event is handled, so it reflects the position left by
            // the previous event.
            scrollY = this.getScrollY();
            listener.onScrolled(scrollY);
        }
        switch (ev.getAction()) {
        // On lift, the handler receives a message with no data 5 ms later.
        case MotionEvent.ACTION_UP:
            // 当手指松开的时候，放一个延时消息
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            break;
        default:
            break;
        }
        // The base class still handles every event, so scrolling itself is unchanged.
        return super.onTouchEvent(ev);
    }
}
