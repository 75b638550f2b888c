/*
 * Binds CallLogState entries, each wrapping a callLogItem with isChecked and isBlocked flags, to
 * rows of the add_contacts_from_calllogs_item layout, keeping child views in a
 * CallLogGroupViewHolder tag. Entries marked isBlocked show the hint view where the checkbox would
 * be. Checkbox taps go through CallLogGroupCheckListener, which applies a count limit and reports
 * to the shared handler; the row click listener does nothing. Time and duration are formatted the
 * same way as in CallLogAdapter.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.manager.CallLogState;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists call log entries with a checkbox whose state comes from each entry's isChecked.
 */
public class CallLogGroupAdapter extends BaseAdapter {
	private static final String TAG = CallLogGroupAdapter.class.getSimpleName();

	/**
	 * Holds CallLogState objects; getItem casts each element to that type.
	 */
	private List items = null;
	private Context context = null;
	Handler handler = null;
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Constructor, complete the most views' data.
     *
     * @param c 	the activity which contains this adapter.
     * @param i 	the call log data for the adapter display.
     */
	public CallLogGroupAdapter(Context c, List i, Handler h) {
		// Only the context is required; a null list shows as empty through getCount.
		if (c == null) {
			throw new InvalidParameterException(TAG + " The context can not be null.");
		}

		context = c;
		items = i;
		handler = h;
	}

	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end of the list give null instead of throwing.
		return (items != null && position < items.size() ? (CallLogState)items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CallLogState item = (CallLogState)getItem(position);

		final CallLogGroupViewHolder holder;

		// New rows are inflated and their views are looked up once; recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_contacts_from_calllogs_item, null);
			holder = new CallLogGroupViewHolder(this);

			holder.icon = (ImageView)convertView.findViewById(R.id.acfc_calllogs_item_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.acfc_calllogs_item_name);
			holder.numberView = (TextView)convertView.findViewById(R.id.acfc_calllogs_item_number);
			holder.durationView = (TextView)convertView.findViewById(R.id.acfc_calllogs_item_duration);
			holder.timesView = (TextView)convertView.findViewById(R.id.acfc_calllogs_item_times);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.acfc_calllogs_item_chose);
			holder.rootView = (LinearLayout)convertView.findViewById(R.id.acfc_calllogs_item_root);
			holder.hintView = (TextView)convertView.findViewById(R.id.acfc_calllogs_item_hint);

			convertView.setTag(holder);
		} else {
			holder = (CallLogGroupViewHolder)convertView.getTag();
		}

		// Set the display name
		String disName = item.callLogItem.getDisplayName();
		// Only null falls back to 未命名; an empty or blank name is shown as it is.
		holder.nameView.setText((disName == null ? "未命名" : disName));

		// Set the display number
		String phoneNumber = item.callLogItem.getNumber();
		// A number starting with "-" is shown as 未知号码. getNumber must return non-null here, since
		// startsWith is called on it directly.
		holder.numberView.setText((phoneNumber.startsWith("-") ? "未知号码" : phoneNumber));

		// Both branches set both views, so a recycled row never keeps the previous entry's
		// visibility.
		if (item.isBlocked) {
			holder.hintView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.hintView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		// Set the display call type.
		if (item.callLogItem.getType() == CallLog.Calls.OUTGOING_TYPE) {
			// Only outgoing calls get the call-out icon; missed and all other types show the
			// call-in icon, with no unread handling.
			holder.icon.setImageResource(R.drawable.pic_callout);
		} else {
			holder.icon.setImageResource(R.drawable.pic_callin);
		}

		// Set the proper date string
		holder.durationView.setText(formatDuration(item.callLogItem.getDuration()));
		holder.timesView.setText(formatTime(item.callLogItem.getDate()));

		// The box is set from isChecked on every bind, so a recycled row does not show the
		// previous entry's state.
		holder.checkBox.setChecked(item.isChecked);

		// Set the row click listener
		holder.rootView.setOnClickListener(new CallLogGroupRowClickListener(this));

		// Set the check listener.
		holder.checkBox.setOnClickListener(new CallLogGroupCheckListener(this, item));

		return convertView;
	}

	public String formatTime(long timestamp) {
		String ra = dateTimeFormat.format(timestamp);
		String ca = dateFormat.format(System.currentTimeMillis());

		// A timestamp from today drops its date and the following space, leaving only HH:mm.
		return ra.contains(ca) ? ra.substring(ca.length() + 1) : ra;
	}

	/**
	 * Format the call duration.
	 *
	 * @param 	duration   the call duration.
	 * @return 	the call log duration display string.
	 */
	public static String formatDuration(long duration) {
		long hour = 0;
		long min = 0;
		long sec = 0;
		long leave = 0;

		// Durations are in seconds. 3725 gives 1时2分5秒, 125 gives 2分5秒 and 45 gives 45秒. Exactly
		// 3600 gives 1时0分0秒.
		if (duration >= 3600) {
			hour = duration / 3600;

			leave = duration % 3600;
			if (leave != 0) {
				if (leave >= 60) {
					min = leave / 60;

					leave = leave % 60;
					if (leave != 0) {
						sec = leave;
					}
				} else {
					sec = leave;
				}
			}
		} else {
			min = duration / 60;

			leave = duration % 60;
			if (leave != 0) {
				sec = leave;
			}
		}

		// Once hours are present, 分 and 秒 are always printed, even when they are zero.
		return (hour > 0 ? (hour + "时" + min + "分" + sec + "秒")
				: (min > 0 ? (min + "分" + sec + "秒") : (sec + "秒")));
	}
}
