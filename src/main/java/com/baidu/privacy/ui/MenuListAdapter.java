/*
 * Turns a list of maps into menu rows. Each map supplies a "title" and an "imageState"; state 0
 * shows the state icon and marks the title selected. Rows are recycled through a MenuViewHolder
 * stored as the view's tag. Icon visibility and the colour scheme are applied only when a row is
 * first inflated.
 */
package com.baidu.privacy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;

import java.util.List;
import java.util.Map;

public class MenuListAdapter extends BaseAdapter {
	private List items;
	Context context;
	private final int showIcon;
	private int colorScheme = 0;

	public MenuListAdapter(Context context, List data, int showIcon, int color) {
		this.context = context;
		items = data;
		this.showIcon = showIcon;
		colorScheme = color;
	}

	/**
	 * Affects only rows inflated afterwards; recycled rows keep the colour they were given.
	 */
	public void setColorScheme(int color) {
		colorScheme = color;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Positions at or past the end give null; negative positions are not checked.
		return items != null && position < items.size() ? items.get(position)
				: null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		MenuViewHolder holder;
		final Map data = (Map) this.getItem(position);
		if (convertView == null) {
			holder = new MenuViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.menu_listview_template, null);
			holder.icon = (ImageView) view.findViewById(R.id.imageView11);
			holder.stateIcon = (ImageView) view.findViewById(R.id.imageView8);
			holder.titleView = (TextView) view.findViewById(R.id.textView24);
			holder.hintView = (TextView) view
					.findViewById(R.id.textView24Hint);
			applyTextColor(holder);
			holder.icon.setVisibility(showIcon == 0 ? View.GONE : View.VISIBLE);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MenuViewHolder) view.getTag();
		}

		// Read through String.valueOf, so the value may be stored as a number or as text.
		final int state = Integer.parseInt(String.valueOf(data.get("imageState")));
		holder.stateIcon.setVisibility(state == 0 ? View.VISIBLE
				: View.INVISIBLE);
		holder.titleView.setText(data.get("title").toString());
		if(data.get("title").toString().equals(context.getString(R.string.codeTypeOne))){
			holder.hintView.setText(R.string.codeTypeOneHint);
		}else{
			// Cleared explicitly because a recycled row may still show the hint of an earlier
			// item.
			holder.hintView.setText("");
		}
		// Marks the title selected exactly when the state icon is shown, that is, when imageState
		// is 0.
		holder.titleView.setSelected(
				holder.stateIcon.getVisibility() == View.VISIBLE ? true : false);

		return view;
	}

	public void applyTextColor(MenuViewHolder holder) {
		// Schemes 0 to 3 each pick a colour state list; any other value leaves the layout's
		// default text colour.
		switch (colorScheme) {
		case 0:
			holder.titleView.setTextColor(context.getResources()
					.getColorStateList(R.color.menu_fragment_textview_color));
			break;
		case 1:
			holder.titleView
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.menu_fragment_textview_color_app));
			break;
		case 2:
			holder.titleView
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.menu_fragment_textview_color_file));
			break;
		case 3:
			holder.titleView
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.menu_fragment_textview_color_image));
			break;
		}
	}
}
