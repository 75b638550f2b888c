/*
 * Feeds the swipe list of apps on the lock screen. A non-empty list reports one extra position
 * backed by a new AppItem, and getView hides any row whose package name is empty. When the icon
 * view's tag already names the item's package, getView reuses the row without a new icon request;
 * otherwise it binds the row and starts a background icon load. bindItem sets visibility from
 * editMode and the item's systemApp flag, which rows treat as locked, and attaches listeners that
 * call back into setStateIcons, setChosenVisible and setSwipeOpen.
 */
package com.baidu.privacy.pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.callback.AppMgrCallback;
import com.baidu.privacy.common.thrview.swipelistview.SwipeBaseAdapter;
import com.baidu.privacy.common.thrview.swipelistview.SwipeMenuListView;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.module.appmgr.task.RootCallback;

import java.util.List;
import java.util.concurrent.Future;

/**
 * 锁定应用界面的适配器
 * 
 * 
 */

public class AppLockListAdapter extends SwipeBaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = AppLockListAdapter.class.getSimpleName();

	/**
	 * Package-private because the open-app listeners pass it to the settings store.
	 */
	Context context;

	private List appList;
	
	
	/**
	 * Only stored here and handed out by getLockManager.
	 */
	private RootCallback lockManager;
	
	/**
	 * Receives selection, toggle and lock-status calls from the row listeners; it must be set
	 * before a row is touched.
	 */
	AppMgrCallback itemChangeListener;
	
    /**
     * itemOpened and openHolder are written only by setSwipeOpen, set when a row's icons are
     * hidden and cleared when they are restored.
     */
    private boolean itemOpened = false;  //用来标识item是不是处于打开状态
    
	private AppLockViewHolder openHolder;
	
	/**
	 * Read on each bind and by the open-app listeners: when true, rows show the checkbox, hide
	 * both icons, cannot swipe, and taps do not launch apps.
	 */
	boolean editMode = false;
	private boolean swipeEnabled = true;

	public AppLockListAdapter(Context context, List appList,
			RootCallback lockManager) {
		this.context = context;
		this.appList = appList;
		this.lockManager = lockManager;
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setItemChangeListener(AppMgrCallback listener) {
		itemChangeListener = listener;
	}

	public RootCallback getLockManager() {
		return lockManager;
	}

	@Override
	public int getCount() {

		// For example 3 apps give a count of 4, the last position being the extra trailing item;
		// null or empty gives 0.
		if (appList == null)
			return 0;
		else if (appList.size() == 0)
			return 0;
		else
			return appList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (appList == null)
			return null;
		else if (appList.size() == 0)
			return appList.get(position);
		else if (position == appList.size())
			return new AppItem();
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// packageName is read without a null check, so every item needs a package name.
		final AppItem item = (AppItem) getItem(position);
		final String packageName = item.packageName;

		View view;
		AppLockViewHolder holder;
		if (convertView == null) {
			// 如果view不存在，创建holder记录各个组件
			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_app_lock_item_new, null);
			holder = createHolder(view, item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AppLockViewHolder) view.getTag();
			// The icon tag is set below before any row can come back as convertView, so it is
			// never null here; a match needs only a rebind, with no icon request.
			if (!holder.appIcon.getTag().equals(item.packageName)) {
				// 如果tag和packageName不一致,表示该view已被复用为其他应用,需要重新绑定
			} else {
				// 如果tag和packageName一致,只刷新UI，不请求图标
				
				if(item.packageName.equals("")){
					// A row with an empty package name is hidden and stops taking clicks or focus.
					holder.wholeLayout.setClickable(false);
					holder.wholeLayout.setFocusable(false);
					holder.wholeLayout.setVisibility(View.GONE);
				}else{
					bindItem(position, view, (SwipeMenuListView) parent, item, holder);
				}
				return convertView;
			}
		}
		// Recorded before binding so the reuse check above can spot this row's package next time.
		holder.appIcon.setTag(packageName);
		if(item.packageName.equals("")){
			holder.wholeLayout.setClickable(false);
			holder.wholeLayout.setFocusable(false);
			holder.wholeLayout.setVisibility(View.GONE);
		}else{
			bindItem(position, view, (SwipeMenuListView) parent, item, holder);
		
			holder.appIcon
					.setImageDrawable(item.icon == null ? ContextCompat.getDrawable(context,
							R.drawable.appicon) : item.icon);
			// cancel(false) does not interrupt a running load; the task's isCancelled check keeps
			// the old icon off this row.
			if (holder.loadFuture != null) {
				// 取消之前的异步任务
				holder.loadFuture.cancel(false);
			}

			// The Future slot is null until submission returns and is filled right after; the task
			// treats null as not cancelled.
			Object[] args = new Object[] { item.packageName, holder,
					new Future[] { null } };
			AppLockIconLoadTask iconTask = new AppLockIconLoadTask(this, null, 0,
					null, args);
			holder.loadFuture = AppMain.getComponents().appManager.submitLoadTask(iconTask, context,
					item.packageName);
			((Future[]) args[2])[0] = holder.loadFuture;
		}
		
		return view;
	}

	
	/**
	 * Applies one item to a row: visibility, listeners capturing this item and position, checked
	 * state, opacity, name and the state drawable chosen by lock type.
	 */
	private void bindItem(final int position, final View convertView,
			final SwipeMenuListView parent, final AppItem item, final AppLockViewHolder holder) {
		holder.wholeLayout.setVisibility(View.VISIBLE);
		// Worked case: editMode false and systemApp true shows the state icon and hides quick-lock
		// and checkbox; systemApp false shows quick-lock instead; editMode true hides both icons
		// and shows the checkbox.
		holder.quickLockIcon
			.setVisibility(((AppItem)getItem(position)).systemApp || editMode ? View.GONE
					: View.VISIBLE);
		holder.chosenCheckBox.setVisibility(editMode ? View.VISIBLE
				: View.GONE);
		holder.stateIcon.setVisibility(((AppItem)getItem(position)).systemApp && !editMode ? View.VISIBLE
				: View.GONE);
		
        //锁类型为20或36时显示提示文字
        holder.appNameHint.setVisibility(((AppItem) appList.get(position)).lockType == 20 || ((AppItem) appList.get(position)).lockType == 36 ? View.VISIBLE
                : View.GONE);
		
		// Listeners are rebuilt on every bind because each holds the item and holder of this row
		// as bound now.
		holder.quickLockIcon.setOnClickListener(new LockClickListener(this,
				holder, item));
		holder.chosenCheckBox.setOnClickListener(
				new AppLockCheckListener(this, item));
		// Long-press on the icon or on the name area both put this row into selection.
		holder.iconLayout.setOnLongClickListener(
				new ChosenLongClickListener(this, holder, item));
		holder.iconLayout.setOnClickListener(
				new OpenAppClickListener(this, holder, item));
		//为应用名添加打开应用的点击事件
		holder.textLayout.setOnClickListener(new OpenAppNameClickListener(this, holder, item));
		holder.textLayout.setOnLongClickListener(
				new ChosenLongClickListener2(this, holder, item));
		// Tapping the state icon opens this row's swipe menu at the captured position.
		holder.stateIcon.setOnClickListener(
				new SwipeMenuClickListener(this, parent, position));
		//已锁定且锁类型不为4时显示状态提示
        if(item.systemApp && item.lockType!=4)
            holder.appNameHint.setVisibility(View.VISIBLE);
        else
            holder.appNameHint.setVisibility(View.GONE);
		
		holder.installTime = item.lockTime;
		holder.appType = item.lockType;
		// holder.locked copies systemApp; the lock and open listeners, applyStateAlpha and
		// setStateIcons read this copy, which a quick-lock tap changes before the list rebinds.
		holder.locked = item.systemApp;
		holder.chosenCheckBox.setChecked(item.checked);
		onBindItem(holder, item);

		if (editMode) {
			if(!item.systemApp){
				convertView.setVisibility(View.GONE);
			}else{
				convertView.setVisibility(View.VISIBLE);
			}
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		convertView.setVisibility(View.VISIBLE);
		// Locked items draw name and icon at full opacity, others at half.
		applyLockAlpha(item, holder);
		holder.appName.setText(item.appName);
		holder.stateIcon.setImageDrawable(getStateDrawable(item));

		holder.packageName = item.packageName;
		holder.appType = item.lockType;
		holder.installTime = item.lockTime;

		holder.appName.setText(item.appName);
		holder.packageName = item.packageName;
		holder.stateIcon.setImageDrawable(getStateDrawable(item));
	}

	private void applyLockAlpha(AppItem item, AppLockViewHolder holder) {

		if (item.systemApp) {
			holder.appName.setAlpha(1.0F);
			holder.appIcon.setAlpha(1.0F);
		} else {
			holder.appName.setAlpha(0.5F);
			holder.appIcon.setAlpha(0.5F);
		}
	}

	 /**
	  * Same opacity rule as applyLockAlpha but read from holder.locked, so it reflects a lock just
	  * tapped before the item data changes.
	  */
	 void applyStateAlpha(AppLockViewHolder holder) {
		if (holder.locked) {
			holder.appName.setAlpha(1.0F);
			holder.appIcon.setAlpha(1.0F);
		} else {
			holder.appName.setAlpha(0.5F);
			holder.appIcon.setAlpha(0.5F);
		}
	}

	/**
	 * Looks up the child views only; the tag, package and load fields are filled by getView and
	 * bindItem.
	 */
	public AppLockViewHolder createHolder(View view, AppItem item) {
		AppLockViewHolder holder = new AppLockViewHolder(this);
		holder.wholeLayout = (RelativeLayout) view.findViewById(R.id.whole);
		holder.iconLayout = (RelativeLayout) view.findViewById(R.id.icon_rl);
		holder.appIcon = (ImageView) view.findViewById(R.id.app_icon);
		holder.textLayout = (RelativeLayout) view.findViewById(R.id.tv_rl);
		holder.appName = (TextView) view.findViewById(R.id.app_name);
		holder.appNameHint = (TextView) view.findViewById(R.id.app_name_hint);
		holder.stateIcon = (ImageView) view.findViewById(R.id.app_state);
		holder.quickLockIcon = (ImageView) view.findViewById(R.id.quick_lock);
		holder.chosenCheckBox = (CheckBox) view.findViewById(R.id.app_chosen);
		holder.horizontalLayout = (LinearLayout) view
				.findViewById(R.id.ll_horizontal4);

		return holder;
	}

	/**
	 * lockType 20 picks listdisguise, 36 picks listhide, and every other value, 4 included, picks
	 * listlock.
	 */
	private Drawable getStateDrawable(AppItem item) {
		if (item.lockType == 20) {
			return ContextCompat.getDrawable(context, R.drawable.listdisguise);
		} else if (item.lockType == 36) {
			return ContextCompat.getDrawable(context, R.drawable.listhide);
		} else {
			return ContextCompat.getDrawable(context, R.drawable.listlock);
		}
	}

	/**
	 * With visible true exactly one icon shows, the state icon when locked and quick-lock
	 * otherwise; with false both are hidden.
	 */
	void setStateIcons(AppLockViewHolder holder, boolean visible) {
		if (visible) {
			if (holder.locked) {
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.quickLockIcon.setVisibility(View.GONE);
			} else {
				holder.stateIcon.setVisibility(View.GONE);
				holder.quickLockIcon.setVisibility(View.VISIBLE);
			}
		} else {
			holder.stateIcon.setVisibility(View.GONE);
			holder.quickLockIcon.setVisibility(View.GONE);
		}
	}

	final void setChosenVisible(AppLockViewHolder holder, boolean visible) {
		if (visible)
			holder.chosenCheckBox.setVisibility(View.VISIBLE);
		else {
			holder.chosenCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * The flag means the row is closing: true restores the state icons and clears the open
	 * tracking, false hides both icons and records this holder as open. The checkbox is hidden
	 * either way.
	 */
	final void setSwipeOpen(AppLockViewHolder holder, boolean closed) {
		holder.chosenCheckBox.setVisibility(View.GONE);
		if (closed) {
			setStateIcons(holder, true);
			setChosenVisible(holder, false);
			itemOpened = false;
			openHolder = null;
		} else {
			setStateIcons(holder, false);
			setChosenVisible(holder, false);
			openHolder = holder;
			itemOpened = true;
		}
	}

	void onBindPosition(AppLockViewHolder holder, int position) {
		// nothing
	}

	private void onBindItem(AppLockViewHolder holder, AppItem item) {
		// nothing
	}

	/**
	 * The trailing position never swipes, and in edit mode no row does; otherwise only systemApp
	 * items do. With 3 apps, position 3 returns false.
	 */
	@Override
	public boolean isItemSwipeEnabled(int position) {
		if(position == appList.size()){
			return false;
		}
		return editMode ? false : ((AppItem)appList.get(position)).systemApp;
	}

}
