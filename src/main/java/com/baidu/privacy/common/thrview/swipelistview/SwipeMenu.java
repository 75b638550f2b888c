/*
 * Holds the ordered menu items built for one swipe row, along with that row's view type.
 */
package com.baidu.privacy.common.thrview.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	private Context context;
	/**
	 * Raw list of SwipeMenuItem in the order they were added. getMenuItems returns the list
	 * itself, not a copy.
	 */
	private List menuItems;
	private int viewType;

	public SwipeMenu(Context context) {
		this.context = context;
		menuItems = new ArrayList();
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item){
	    menuItems.add(item);
	}
	
	public List getMenuItems() {
		return menuItems;
	}

	public void setViewType(int viewType){
	    this.viewType = viewType;
	}

}
