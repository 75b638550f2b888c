package com.baidu.privacy.common.thrview.swipelistview;

/**
 * Registered with SwipeMenuListView.setOnMenuItemClickListener; it declares no methods.
 */
public interface SwipeAdapterCallback {
}
