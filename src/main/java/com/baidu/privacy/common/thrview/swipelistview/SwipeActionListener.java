package com.baidu.privacy.common.thrview.swipelistview;

public interface SwipeActionListener {
    /**
     * A row's menu item was tapped; index is its place in the menu (0 lock, 1 disguise, 2 hide).
     */
    void onSwipeItemClick(SwipeItemController controller, SwipeMenu menu, int index);
}
