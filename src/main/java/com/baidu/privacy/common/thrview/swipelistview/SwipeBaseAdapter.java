/*
 * Adapter base whose rows all allow swiping unless a subclass overrides this.
 */
package com.baidu.privacy.common.thrview.swipelistview;

import android.widget.BaseAdapter;

public abstract class SwipeBaseAdapter extends BaseAdapter {
    public boolean isItemSwipeEnabled(int position) {
        return true;
    }
}
