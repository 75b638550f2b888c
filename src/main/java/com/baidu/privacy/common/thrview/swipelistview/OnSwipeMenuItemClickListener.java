package com.baidu.privacy.common.thrview.swipelistview;

public interface OnSwipeMenuItemClickListener {
    /**
     * A row's lock type change has finished: itemIndex is the row, menuIndex the mode it left,
     * actionId the mode it went to (0 lock, 1 disguise, 2 hide) and isLocked whether the change
     * succeeded.
     */
    boolean onMenuItemClick(int itemIndex, int menuIndex, int actionId, boolean isLocked,
            SwipeItemController controller, SwipeMenu menu, String packageName);
}
