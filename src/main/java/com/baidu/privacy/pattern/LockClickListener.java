/*
 * Handles a quick-lock tap. It sets holder.locked first so the later setSwipeOpen and
 * applyStateAlpha calls see the row as locked, shows the lock drawable, hides the hint, reports
 * the package with the value 4, then asks the list to rebind.
 */
package com.baidu.privacy.pattern;

import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.module.appmgr.manager.AppItem;

class LockClickListener implements android.view.View.OnClickListener {

	LockClickListener(AppLockListAdapter owner, AppLockViewHolder holder1,
			AppItem item) {
		adapter = owner;
		holder = holder1;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		holder.locked = true;
		holder.stateIcon.setImageResource(R.drawable.listlock);
		adapter.setSwipeOpen(holder, true);
		adapter.onBindPosition(holder, 4);
		adapter.applyStateAlpha(holder);
		holder.appNameHint.setVisibility(View.GONE);
		adapter.itemChangeListener.onStatusChanged(item.packageName, 4);
		adapter.notifyDataSetChanged();
	}

	final AppLockListAdapter adapter;
	final AppLockViewHolder holder;
	final AppItem item;
}
