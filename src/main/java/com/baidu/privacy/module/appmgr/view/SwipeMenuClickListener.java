/*
 * Turns taps on a swipe-menu entry of the locked-app list into status changes on the fragment. For
 * locked rows, action ids 0, 1 and 2 pass the package name with codes 4, 20 and 36. Other ids, and
 * unlocked rows, change nothing.
 */
package com.baidu.privacy.module.appmgr.view;

import com.baidu.privacy.common.thrview.swipelistview.OnSwipeMenuItemClickListener;
import com.baidu.privacy.common.thrview.swipelistview.SwipeItemController;
import com.baidu.privacy.common.thrview.swipelistview.SwipeMenu;
import com.baidu.privacy.module.appmgr.manager.AppItem;

class SwipeMenuClickListener implements OnSwipeMenuItemClickListener {
    final AppLockFragment fragment;

    SwipeMenuClickListener(AppLockFragment appLockFragment) {
        this.fragment = appLockFragment;
    }

    @Override
    public boolean onMenuItemClick(int itemIndex, int menuIndex,
            int actionId, boolean isLocked, SwipeItemController controller,
            SwipeMenu menu, String packageName) {

        // itemIndex must lie within fragment.appList, since the lookup runs before any check on
        // the row's state.
        AppItem item = (AppItem) fragment.appList.get(itemIndex);

        if (isLocked) {
            switch (actionId) {
            case 0:
                fragment.onStatusChanged(packageName, 4);
                break;
            case 1:
                fragment.onStatusChanged(packageName, 20);
                break;
            case 2:
                fragment.onStatusChanged(packageName, 36);
                break;
            default:
                break;
            }
        }
        // Every path returns false, whether or not a status change was sent.
        return false;
    }
}
