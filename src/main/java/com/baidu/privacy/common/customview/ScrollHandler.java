/*
 * Polls the scroll view's position. When getScrollY differs from the last stored value, it saves
 * the new value and reposts itself 5 ms later, so polling stops once the position settles. Each
 * message also reports the position to the listener.
 */
package com.baidu.privacy.common.customview;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final BDScrollView scrollView;

    ScrollHandler(BDScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        final int scrollY = scrollView.getScrollY();
        if (scrollView.scrollY != scrollY) {
            scrollView.scrollY = scrollY;
            scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(), 5);
        }

        if (scrollView.listener != null) {
            scrollView.listener.onScrolled(scrollY);
        }
    }
}
