/*
 * Caches the child views of one add_contacts_from_calllogs_item row so CallLogGroupAdapter can
 * rebind a recycled row without looking the views up again; hintView replaces the checkbox for
 * entries marked isBlocked.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallLogGroupViewHolder {
    ImageView icon;
    TextView nameView;
    TextView numberView;
    TextView durationView;
    TextView timesView;
    CheckBox checkBox;
    LinearLayout rootView;
    TextView hintView;

    final CallLogGroupAdapter adapter;

    public CallLogGroupViewHolder(CallLogGroupAdapter adapter) {
    	this.adapter = adapter;
	}
}
