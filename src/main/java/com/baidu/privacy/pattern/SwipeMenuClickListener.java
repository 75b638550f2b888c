/*
 * Tap handler on a lock-list row's state icon that asks the list view to smoothly open the swipe
 * menu at the position captured when the row was bound.
 */
package com.baidu.privacy.pattern;

import android.view.View;

import com.baidu.privacy.common.thrview.swipelistview.SwipeMenuListView;

class SwipeMenuClickListener implements android.view.View.OnClickListener {

	SwipeMenuClickListener(AppLockListAdapter owner,
			SwipeMenuListView listView, int position) {
		adapter = owner;
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listView.smoothOpenMenu(position);

	}

	final AppLockListAdapter adapter;
	final SwipeMenuListView listView;
	final int position;
}
