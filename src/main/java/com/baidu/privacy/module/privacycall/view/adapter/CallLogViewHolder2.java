/*
 * Holds the child views of one call-log row, found once by CallLogAdapter2 and stored as the row's
 * tag for reuse on later binds.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallLogViewHolder2 {

    public TextView nameView;

    public TextView numberView;

    public TextView durationView;

    public ImageView iconView;

    public TextView timesView;

    public LinearLayout rootView;

    final CallLogAdapter2 adapter;

    public CallLogViewHolder2(CallLogAdapter2 adapter) {
        this.adapter = adapter;
    }

}
