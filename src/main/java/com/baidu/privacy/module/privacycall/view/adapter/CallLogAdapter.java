/*
 * Binds a list of CallLogItem entries to rows of the calllogs_item layout, keeping each row's
 * child views in a CallLogViewHolder stored as the row's tag. Each bind fills in the name, number,
 * call-type icon, duration and time. It then attaches new CallLogClickListener,
 * CallLogLongClickListener and CallLogCheckListener objects, which report user actions to the
 * shared Handler as Message codes. The package-visible checkBoxVisible flag and handler are shared
 * with those listeners: the long-click listener flips the flag to enter or leave selection mode,
 * and the click listener reports the number only while the flag is true. setCheckAll and
 * setUncheckAll change only how checkboxes are drawn on later binds.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.baidu.privacy.module.privacycall.info.CallLogItem;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CallLogAdapter extends BaseAdapter {
	private static final String TAG = CallLogAdapter.class.getSimpleName();

	private List items = null;
	/**
	 * While true, rows show no checkbox and a row tap reports the number; false means selection
	 * mode with checkboxes shown. The listener classes read and flip it directly.
	 */
	boolean checkBoxVisible = true;
	private Context context = null;
	/**
	 * Receives code 7 from this adapter, plus the codes the listeners send: 3 from a tap, 4 and 5
	 * from checkbox taps, and 1, 2 and 4 from long clicks.
	 */
	Handler handler = null;
	/**
	 * formatTime uses both formats: it looks for the date-only form of the current time inside the
	 * full stamp.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * When set, each later bind ticks the checkbox without changing the item's selected flag;
	 * uncheckAll is applied after it, so if both are true the box ends up unchecked.
	 */
	private boolean checkAll = false;
	private boolean uncheckAll = false;

	public void setCheckAll(boolean checkAll) {
		this.checkAll = checkAll;
	}

	public void setUncheckAll(boolean uncheckAll) {
		this.uncheckAll = uncheckAll;
	}

	public void setCheckBoxVisible(boolean checkBoxVisible) {
		this.checkBoxVisible = checkBoxVisible;
	}

    /**
     * Constructor, complete the most views' data.
     *
     * @param c 	the activity which contains this adapter.
     * @param i 	the call log data for the adapter display.
     * @param h		the handler to notify the UI changed.
     */
	public CallLogAdapter(Context c, List i, Handler h) {
		// Only the context is required; a null list is accepted and shows as an empty list through
		// getCount.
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
		return (items != null && position < items.size() ? (CallLogItem)items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CallLogItem item = (CallLogItem)getItem(position);

		final CallLogViewHolder holder;

		// Child views are inflated and looked up only for a brand-new row; a recycled row reuses
		// the holder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calllogs_item, null);
			holder = new CallLogViewHolder(this);

			holder.icon = (ImageView)convertView.findViewById(R.id.calllogs_item_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.calllogs_item_name);
			holder.numberView = (TextView)convertView.findViewById(R.id.calllogs_item_number);
			holder.durationView = (TextView)convertView.findViewById(R.id.calllogs_item_duration);
			holder.timesView = (TextView)convertView.findViewById(R.id.calllogs_item_times);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.calllogs_item_chose);
			holder.rootView = (LinearLayout)convertView.findViewById(R.id.calllogs_item_root);

			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder)convertView.getTag();
		}

		// Set the display name
		String disName = item.getDisplayName();
		// Names that are null, empty or only whitespace fall back to the 未命名 placeholder.
		holder.nameView.setText((disName == null || disName.trim().equals("") ? "未命名" : disName));

		// Set the display number
		holder.numberView.setText(item.getNumber());

		// The normal color is set first because a recycled row may still carry the missed-call
		// color that is set below.
		holder.nameView.setTextColor(context.getResources().getColor(R.color.common_c1));

		// Set the display call type, missed call show the unread mark.
		if (item.getType() == CallLog.Calls.OUTGOING_TYPE) {
			holder.icon.setImageResource(R.drawable.pic_callout);
		} else if (item.getType() == CallLog.Calls.MISSED_TYPE || item.getType() == 17) {
			// An unread missed call (getIsRead is 0) gets the unread icon and is reported with
			// code 7. This runs on every bind of that row, so the handler can receive the same
			// item again as the list scrolls or redraws.
			if (item.getIsRead() == 0) {
				holder.icon.setImageResource(R.drawable.pic_uncallout);
                Message message = new Message();
                message.what = 7;
                message.obj = item;
                handler.sendMessage(message);
            } else {
            	holder.icon.setImageResource(R.drawable.pic_callin);
            }

			holder.nameView.setTextColor(context.getResources().getColor(R.color.common_cr));
		} else {
			holder.icon.setImageResource(R.drawable.pic_callin);
		}

		// Set the proper date string
		holder.durationView.setText(formatDuration(item.getDuration()));
		holder.timesView.setText(formatTime(item.getDate()));
		// checkBoxVisible true hides the box (GONE) and false shows it.
		holder.checkBox.setVisibility(checkBoxVisible ? View.GONE : View.VISIBLE);
		// The checkbox state comes from the item first; checkAll and uncheckAll below can override
		// it for display only.
		holder.checkBox.setChecked(item.isSelected());

		// New listener objects are made on each bind so they hold this position's item and holder,
		// not those of the entry the recycled view showed before.
		holder.rootView.setOnLongClickListener(new CallLogLongClickListener(this, holder, item));
		holder.rootView.setOnClickListener(new CallLogClickListener(this, item));
		holder.checkBox.setOnClickListener(new CallLogCheckListener(this, item));

		if (checkAll) {
			holder.checkBox.setChecked(true);
		}
		if (uncheckAll) {
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

	public String formatTime(long timestamp) {
		String ra = dateTimeFormat.format(timestamp);
		String ca = dateFormat.format(System.currentTimeMillis());

		// If the full stamp contains today's date, the date and the space after it (length plus 1,
		// so 11 characters) are cut off, leaving only HH:mm, such as 09:05. Other days keep the
		// yyyy.MM.dd HH:mm form.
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

		// The duration is split into hours, minutes and seconds. For example, 3661 gives 1时1分1秒,
		// 60 gives 1分0秒 and 0 gives 0秒. A zero minute or second part is printed only when a larger
		// unit is present.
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

		return (hour > 0 ? (hour + "时" + min + "分" + sec + "秒")
				: (min > 0 ? (min + "分" + sec + "秒") : (sec + "秒")));
	}
}
