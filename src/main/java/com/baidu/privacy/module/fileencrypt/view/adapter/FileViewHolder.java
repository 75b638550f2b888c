/*
 * Caches one file row's icon, checkbox and name views. The holder is stored as the row's tag.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FileViewHolder {
	ImageView icon;
	ImageView selectImage;
	TextView nameText;
}
