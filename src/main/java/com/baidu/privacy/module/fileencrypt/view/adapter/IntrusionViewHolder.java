/*
 * Caches one intrusion row's container, icon, checkbox and name views. The holder is stored as the
 * row's tag.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IntrusionViewHolder {
	RelativeLayout container;
	ImageView icon;
	ImageView checkBox;
	TextView nameText;
}
