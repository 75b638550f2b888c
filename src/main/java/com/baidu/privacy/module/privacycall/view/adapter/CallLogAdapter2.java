/*
 * Binds CallLogState items to call-log rows, reusing inflated rows through CallLogViewHolder2
 * tags. Each bind sets the icon and name color from the call type, shows a formatted duration and
 * time, and attaches a click listener for that item. The adapter reports through the supplied
 * handler: what 5 carries an unread entry's call log item while its row is bound, and clicks send
 * what 6 through CallLogClickListener2. formatTimestamp and formatDuration build the text that
 * getView shows.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.manager.CallLogState;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CallLogAdapter2 extends BaseAdapter {
    private static final String TAG = CallLogAdapter2.class.getSimpleName();

    /**
     * Required, because rows are inflated and colors read through it.
     */
    private Context context = null;

    /**
     * Raw list whose elements are cast to CallLogState; a null list reads as empty.
     */
    private List callLogs;

    /**
     * Package-visible so CallLogClickListener2 can send through it; getView also sends to it
     * directly for unread rows.
     */
    Handler handler = null;

    /**
     * timeFormat output begins with the dateFormat pattern plus a space, which formatTimestamp
     * relies on to strip today's date.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public CallLogAdapter2(Context context, List callLogs, Handler handler) {

        if (context == null) {
            throw new InvalidParameterException(TAG + " The context can not be null");
        }

        this.context = context;
        this.callLogs = callLogs;
        this.handler = handler;

    }

    public int getCount() {
        return callLogs != null ? callLogs.size() : 0;
    }

    public Object getItem(int position) {

        // Positions at or past the end give null rather than throwing.
        return callLogs != null && position < callLogs.size() ? (CallLogState) callLogs
                .get(position) : null;

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        CallLogViewHolder2 holder = null;
        CallLogState item = (CallLogState) getItem(position);

        // A row is inflated only when no recycled view is offered; otherwise the holder saved as
        // its tag supplies the child views without new lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.acfm_calllogs_item, null);

            holder = new CallLogViewHolder2(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.acfm_calllogs_item_name);

            holder.numberView = (TextView) convertView.findViewById(R.id.acfm_calllogs_item_number);

            holder.durationView = (TextView) convertView
                    .findViewById(R.id.acfm_calllogs_item_duration);

            holder.timesView = (TextView) convertView.findViewById(R.id.acfm_calllogs_item_times);

            holder.iconView = (ImageView) convertView.findViewById(R.id.acfm_calllogs_item_icon);

            holder.rootView = (LinearLayout) convertView.findViewById(R.id.acfm_calllogs_item_root);

            convertView.setTag(holder);
        } else {
            holder = (CallLogViewHolder2) convertView.getTag();
        }

        // A fresh listener is attached on every bind so a recycled row clicks through to its
        // current item, not the one it showed before.
        holder.rootView.setOnClickListener(new CallLogClickListener2(this, item));
        holder.nameView.setText(item.callLogItem.getDisplayName());
        // The default color is set first because a recycled row may still carry common_cr from a
        // missed-call row.
        holder.nameView.setTextColor(context.getResources().getColor(R.color.common_c1));

        if (item.callLogItem.getType() == 2) {

            holder.iconView.setImageResource(R.drawable.pic_callout);
        } else if (item.callLogItem.getType() == 3
                || item.callLogItem.getType() == 17) {

            // The what 5 message is sent on every bind of an unread row, so the handler can
            // receive the same entry again whenever the row is redrawn while it stays unread.
            if (item.callLogItem.getIsRead() == 0) {
                // 没有查看过的未接来电
                holder.iconView.setImageResource(R.drawable.pic_uncallout);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = item.callLogItem;
                handler.sendMessage(msg);

            } else {
                // 看过的未接来电
                holder.iconView.setImageResource(R.drawable.pic_callin);
            }
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_cr));

        } else {
            holder.iconView.setImageResource(R.drawable.pic_callin);
        }

        // numberView receives the duration text and durationView receives the time text.
        holder.numberView.setText(formatDuration(item.callLogItem.getDuration()));

        holder.durationView.setText(formatTimestamp(item.callLogItem.getDate()));

        return convertView;
    }

    public String formatTimestamp(long timestamp) {

        // Example: a call made today at 09:05 formats as the date, a space and 09:05; the date
        // matches today's, so the date and the space are cut and 09:05 remains. Calls on other
        // days keep the full date and time.
        String friendTimeString = timeFormat.format(timestamp);
        String current_date = dateFormat.format(System.currentTimeMillis());
        // 判断时间是否在今天
        if (friendTimeString.contains(current_date)) {
            friendTimeString = friendTimeString.substring(current_date.length() + 1);
        }
        return friendTimeString;
    }

    public static String formatDuration(long second) {

        long hour = 0;
        long minu = 0;
        long sec = 0;

        // Example: 3725 seconds gives hour 1, minu 2, sec 5 and the text 1时2分5秒; 125 gives 2分5秒;
        // 45 gives 45秒. Zero minutes or seconds still appear once a larger unit is present, so
        // 3600 gives 1时0分0秒.
        if (second >= 3600) {
            hour = second / 3600;
            minu = second % 3600 / 60;
            sec = second % 3600 % 60;
        } else {
            minu = second / 60;
            sec = second % 60;
        }

        return hour > 0 ? hour + "时" + minu + "分" + sec + "秒" : (minu > 0 ? minu + "分" + sec + "秒"
                : sec + "秒");
    }

}
