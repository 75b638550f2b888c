/*
 * Caches a choose-list row's child views along with the package it shows and its pending icon
 * load, which the adapter and icon task compare to drop stale icons.
 */
package com.baidu.privacy.pattern;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Future;

/**
 * 选择应用item的ViewHolder
 * 
 * 
 */
public class AppChooseViewHolder {
	ImageView icon;
	TextView name;
	CheckBox checkBox;
	LinearLayout rowLayout;
	String boundPackage;
	Future loadFuture;

	final AppChooseListAdapter adapter;

	public AppChooseViewHolder(AppChooseListAdapter owner) {
		adapter = owner;
	}
}
