/*
 * Holds one grid cell's views and the Future of its pending thumbnail load, which MediaGridAdapter
 * cancels when it rebinds the cell.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.Future;

public class MediaGridViewHolder {
	ImageView thumbnail;
	ImageView selectIcon;
	ImageView typeTip;
	TextView timeText;
	TextView nameText;
	RelativeLayout shadow;
	Future loadTask;
}
