/*
 * Caches the child views of one calllogs_item row, stored as the row's tag by CallLogAdapter;
 * CallLogLongClickListener also uses it to tick the row's checkbox directly.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallLogViewHolder {
    ImageView icon;
    TextView nameView;
    TextView numberView;
    TextView durationView;
    TextView timesView;
    CheckBox checkBox;
    LinearLayout rootView;

    final CallLogAdapter adapter;

    public CallLogViewHolder(CallLogAdapter adapter) {
    	this.adapter = adapter;
	}
}
