/*
 * Drop-down menu list whose entries come from a string array chosen by menuType. showMenu or
 * showMenuWithSort loads them into items, marks one as selected and refreshes the adapter. A row
 * tap marks that row alone, maps its title back to a string resource id, forwards it to the
 * OnStateChangeCallback method matching menuType, then hides the menu through setMenuVisible,
 * which animates only real changes.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.content.Item;
import com.baidu.privacy.component.fragments.content.ItemRegistry;
import com.baidu.privacy.ui.MenuListAdapter;
import com.baidu.privacy.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义MenuFragment继承android.support.v4.app.ListFragment
 * 
 */
public class MenuFragment extends android.support.v4.app.ListFragment implements
		AdapterView.OnItemClickListener {
	private static final String TAG = MenuFragment.class.getSimpleName();

	private String menuType;//菜单类型
	private String secondaryParam;
	private OnSelectedCallback listener;// 回调
	private AbsListView listView;// 列表
	private MenuListAdapter adapter;//数据适配器
	/**
	 * Parsed from the fragment tag in onCreate and passed to the adapter when the view is built.
	 */
	private int selectedIndex = 0;// 选择第几项
	View rootView = null;
	/**
	 * When false, setMenuVisible ignores every call.
	 */
	boolean visible = true;
	/**
	 * True until the first setMenuVisible call, which hides the root without animation whatever
	 * the argument.
	 */
	private boolean firstShow = true;
	private int currentVisibility = View.VISIBLE;// 0 出现 4（隐藏）
	OnStateChangeCallback callback;
	// 菜单名称列表
	List items = new ArrayList();
	/**
	 * Set by loadItems from menuType (1 for app and app2, 3 for multimedia and addiva, 2 for file,
	 * 0 for both code types) and used by showMenu as the adapter's color scheme.
	 */
	private int sortMode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			menuType = getArguments().getString("param1");
			secondaryParam = getArguments()
					.getString("param2");
		}
		// Whatever the arguments held, menuType starts as "app" until showMenu or showMenuWithSort
		// sets another.
		menuType = "app";
		loadSelection();
	}

	/**
	 * 
	 * 加载选择
	 */
	private void loadSelection() {
		Logger.debug(TAG, String.valueOf(getTag()));
		// An empty tag selects index 0 and a null tag keeps the default 0; a non-numeric tag makes
		// Integer.parseInt throw NumberFormatException.
		String selectionIndex = getTag();
		if(selectionIndex!=null){
			if(selectionIndex.equals("")){
				selectionIndex="0";
			}
			this.selectedIndex = Integer.parseInt(selectionIndex);
		}
	}

	/**
	 * 加载item
	 */
	private void loadItems() {
		String[] strArr = null;
		Resources rs = getResources();
		// menuType must be one of the seven names below; for any other value strArr stays null and
		// the loop fails on its length.
		if (menuType.equals("app")) {
			strArr = rs.getStringArray(R.array.applist);
			sortMode = 1;
		} else if (menuType.equals("multimedia")) {
			strArr = rs.getStringArray(R.array.multimedia);
			sortMode = 3;
		} else if (menuType.equals("file")) {
			strArr = rs.getStringArray(R.array.file);
			sortMode=2;
		} else if (menuType.equals("codeType")) {
			strArr = rs.getStringArray(R.array.codeType);
			sortMode=0;
		} else if (menuType.equals("codeType2")) {
			strArr = rs.getStringArray(R.array.codeType2);
			sortMode=0;
		} else if (menuType.equals("app2")) {
			strArr = rs.getStringArray(R.array.choseappsorttype);
			sortMode=1;
		} else if (menuType.equals("addiva")) {
			strArr = rs.getStringArray(R.array.addivasort);
			sortMode=3;
		}
		// The same list is cleared and refilled, not replaced, and each entry is a map with a
		// title, an imageState of View.INVISIBLE (unselected) and a null icon.
		items.clear();
		for(int i=0;i<strArr.length;i++){
			Map item = new HashMap();
			item.put("title", strArr[i]);
			item.put("imageState", View.INVISIBLE);
			item.put("icon", null);
			items.add(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_menuitem_list, container,
				false);
		listView = (AbsListView) rootView.findViewById(android.R.id.list);
		// items is normally still empty here, as only showMenu and showMenuWithSort fill it, and
		// both use adapter, so they must be called after this view exists.
		adapter = new MenuListAdapter(listView.getContext(), items,
				selectedIndex, sortMode);
		// 设置适配器
		listView.setAdapter(adapter);
		// 设置点击事件
		listView.setOnItemClickListener(this);

		setMenuVisible(false);

		Button btnSelectApp = (Button) rootView.findViewById(R.id.button5);
		btnSelectApp.setOnClickListener(new MenuFragmentAppLockClickListener(this));
		btnSelectApp.setOnTouchListener(new MenuFragmentTouchListener(this));

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnSelectedCallback; otherwise the cast failure is
			// rethrown with a descriptive message.
			listener = (OnSelectedCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (listener != null) {
			// The position indexes ItemRegistry.items, not this fragment's items list.
			listener.onSelected(((Item) ItemRegistry.items.get(position)).id);
		}
	}

	@Override
	public void onListItemClick(ListView listView, View view,
			int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// Clearing every row first leaves exactly one imageState VISIBLE: the tapped one.
		for(int i=0;i<adapter.getCount();i++){
			setItemState(i,false);
		}
		setItemState(position,true);
		
		adapter.notifyDataSetChanged();
		// The row's displayed title is what identifies the choice; dispatchSelection turns it back
		// into a resource id.
		dispatchSelection(String.valueOf(((Map)items.get(position)).get("title")));
		setMenuVisible(false);
	}
	
	private void setItemState(int index,boolean select){
		Map item = (Map) items.get(index);
		item.put("imageState", (select ? View.VISIBLE : View.INVISIBLE));
	}

	public void setCallback(OnStateChangeCallback callback) {
		this.callback = callback;
	}

	private void dispatchSelection(String name) {
		// setCallback must have been called before any selection, as callback is used without a
		// null check.
		int resId=resolveItemResId(name);
		// app, codeType, codeType2 and app2 go to onShowAt, multimedia to onHideAt, file to
		// onSwitch and addiva to onRemove; other types send nothing.
		if (this.menuType.equals("app")) {
			this.callback.onShowAt(resId);
		} else if (this.menuType.equals("multimedia")) {
			this.callback.onHideAt(resId);
		} else if (this.menuType.equals("file")) {
			this.callback.onSwitch(resId);
		} else if (this.menuType.equals("codeType")) {
			this.callback.onShowAt(resId);
		} else if (this.menuType.equals("codeType2")) {
			this.callback.onShowAt(resId);
		} else if (this.menuType.equals("app2")) {
			this.callback.onShowAt(resId);
		}else if (this.menuType.equals("addiva")) {
			this.callback.onRemove(resId);
		}
	}
	/**
	 * 
	 * 通过名称取得对应ID
	 */
	private int resolveItemResId(String name){
		// Each title is accepted only together with the menuType checked beside it; e.g. the
		// codeTypeTwo text with menuType codeType2 gives R.string.codeTypeTwo, and any unmatched
		// pair returns -1.
		int resId=R.string.codeTypeOne;
		if (name.equals(getString(R.string.menu_applist_item1))
				&& this.menuType.equals("app")) {
			resId = R.string.menu_applist_item1;
		} else if (name.equals(getString(R.string.menu_applist_item2))
				&& this.menuType.equals("app")) {
			resId = R.string.menu_applist_item2;
		} else if (name.equals(getString(R.string.menu_applist_item3))
				&& this.menuType.equals("app")) {
			resId = R.string.menu_applist_item3;
		} else if (name.equals(getString(R.string.menu_multimedia_item1))
				&& this.menuType.equals("multimedia")) {
			resId = R.string.menu_multimedia_item1;
		} else if (name.equals(getString(R.string.menu_multimedia_item2))
				&& this.menuType.equals("multimedia")) {
			resId = R.string.menu_multimedia_item2;
		} else if (name.equals(getString(R.string.menu_multimedia_item3))
				&& this.menuType.equals("multimedia")) {
			resId = R.string.menu_multimedia_item3;
		} else if (name.equals(getString(R.string.menu_file_item1))
				&& this.menuType.equals("file")) {
			resId = R.string.menu_file_item1;
		} else if (name.equals(getString(R.string.menu_file_item2))
				&& this.menuType.equals("file")) {
			resId = R.string.menu_file_item2;
		} else if (name.equals(getString(R.string.codeTypeOne))
				&& this.menuType.equals("codeType")) {
			resId = R.string.codeTypeOne;
		} else if (name.equals(getString(R.string.codeTypeTwo))
				&& this.menuType.equals("codeType")) {
			resId = R.string.codeTypeTwo;
		} else if (name.equals(getString(R.string.codeTypeThree))
				&& this.menuType.equals("codeType")) {
			resId = R.string.codeTypeThree;
		} else if (name.equals(getString(R.string.codeTypeTwo))
				&& this.menuType.equals("codeType2")) {
			resId = R.string.codeTypeTwo;
		} else if (name.equals(getString(R.string.codeTypeThree))
				&& this.menuType.equals("codeType2")) {
			resId = R.string.codeTypeThree;
		} else if (name.equals(getString(R.string.AppChoseForLock_sortTypeOne))
				&& this.menuType.equals("app2")) {
			resId = R.string.AppChoseForLock_sortTypeOne;
		} else if (name.equals(getString(R.string.AppChoseForLock_sortTypeTwo))
				&& this.menuType.equals("app2")) {
			resId = R.string.AppChoseForLock_sortTypeTwo;
		} else if (name.equals(getString(R.string.menu_addiva_item1))&& this.menuType.equals("addiva")) {
			resId = R.string.menu_addiva_item1;
		} else if (name.equals(getString(R.string.menu_addiva_item2))&& this.menuType.equals("addiva")) {
			resId = R.string.menu_addiva_item2;
		} else if (name.equals(getString(R.string.menu_addiva_item3))&& this.menuType.equals("addiva")) {
			resId = R.string.menu_addiva_item3;
		} else {
			resId =-1;
		}
		return resId;
	}

	public void showMenu(String menuType, int selectedIndex) {
		this.menuType = menuType;
		loadItems();
		this.adapter.setColorScheme(sortMode);
		// loadItems has just reset every entry, so an out-of-range index, e.g. 3 with three
		// entries, leaves nothing selected.
		if (selectedIndex >= 0
				&& selectedIndex < this.items.size()) {
			setItemState(selectedIndex,true);
		}
		this.adapter.notifyDataSetChanged();
	}

	public void showMenuWithSort(String type, int selectedIndex,
			int colorScheme) {
		this.menuType = type;
		loadItems();
		// Same as showMenu, except that the caller's colorScheme replaces the sortMode that
		// loadItems picked.
		this.adapter.setColorScheme(colorScheme);
		if (selectedIndex >= 0
				&& selectedIndex < this.items.size()) {
			setItemState(selectedIndex,true);
		}
		this.adapter.notifyDataSetChanged();
	}

	public void setMenuVisible(boolean visible) {
		if (!this.visible) {
			return;
		}
		if (this.firstShow) {
			this.rootView.setVisibility(View.INVISIBLE);
			this.firstShow = false;
			this.currentVisibility = View.INVISIBLE;
		} else if (this.currentVisibility != (visible ? 0 : 4)) {
			this.currentVisibility = (visible ? 0 : 4);
			Animation listAni = AnimationUtils.loadAnimation(getActivity(),
					visible ? R.anim.move_from_top : R.anim.move_to_top);
			Animation ani = AnimationUtils.loadAnimation(getActivity(),
					visible ? R.anim.mf_ani_enter : R.anim.mf_ani_quit);
			listAni.setAnimationListener(new MenuFragmentAnimationListener(
					this, visible));
			this.listView.startAnimation(listAni);
			this.rootView.startAnimation(ani);
			// The root is made visible in both directions so that either animation is drawn.
			this.rootView.setVisibility(View.VISIBLE);
		}
	}

	public boolean isMenuShown() {
		return this.rootView.getVisibility() == 0;
	}
}
