/*
 * Row actions a list can report: unlock, swipe at a position, delete, hide, refresh, select.
 */
package com.baidu.privacy.pattern;

public interface ListItemCallback {

    public void onUnlock();

    public void onSwipe(int position);

    public void onDelete();

    public void onHide();

    public void onRefresh();

    public void onSelect();

}
