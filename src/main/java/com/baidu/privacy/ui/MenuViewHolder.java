/*
 * Holds one menu row's views so a recycled row is rebound without looking them up again.
 */
package com.baidu.privacy.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class MenuViewHolder {
	final MenuListAdapter adapter;
	ImageView icon;
	ImageView stateIcon;
	TextView titleView;
	TextView hintView;

	public MenuViewHolder(MenuListAdapter adapter) {
		this.adapter = adapter;
	}
}
