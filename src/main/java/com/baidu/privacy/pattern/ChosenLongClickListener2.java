/*
 * Long-press handler on a lock-list row's name area with the same effect as on the icon area:
 * hides both state icons, shows and ticks the checkbox, reports the item selected, and consumes
 * the press.
 */
package com.baidu.privacy.pattern;

import android.view.View;

import com.baidu.privacy.module.appmgr.manager.AppItem;

class ChosenLongClickListener2 implements android.view.View.OnLongClickListener {

	ChosenLongClickListener2(AppLockListAdapter owner, AppLockViewHolder holder1,
			AppItem item) {
		adapter = owner;
		holder = holder1;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.setStateIcons(holder, false);
		adapter.setChosenVisible(holder, true);
		adapter.itemChangeListener.onAppSelected(item);
		holder.chosenCheckBox.setChecked(true);
		return true;
	}
	

	final AppLockListAdapter adapter;
	final AppLockViewHolder holder;
	final AppItem item;
}
