/*
 * Holds a lock-list row's child views and the state copied from its item: package name, lock type
 * and time, the locked flag and the pending icon load. The adapter, the icon task and the row
 * listeners read and change it.
 */
package com.baidu.privacy.pattern;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.Future;

/**
 * 锁定应用的ViewHolder类
 * 
 * 
 */
public class AppLockViewHolder {

	RelativeLayout wholeLayout;
	RelativeLayout iconLayout;
	RelativeLayout textLayout;
	ImageView appIcon;
	TextView appName;
	TextView appNameHint;

	ImageView stateIcon;
	ImageView quickLockIcon;
	CheckBox chosenCheckBox;

	long installTime;
	int appType;
	boolean locked;
	String packageName;
	Future loadFuture;

	final AppLockListAdapter owner;

	LinearLayout horizontalLayout;

	public AppLockViewHolder(AppLockListAdapter adapter) {
		owner = adapter;
	}

}
