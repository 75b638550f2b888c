/*
 * Per-row cache of the views found once at inflation. It also holds the row's current encrypted
 * path and pending icon-load future, which the adapter and IconLoadTask read.
 */
package com.baidu.privacy.module.intrusion.view;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Future;

public class IntrusionViewHolder {
    String path;
    ImageView appIcon;
    TextView fileName;
    ImageView statusIcon;
    ImageView selectImage;
    ImageView fileIcon;
    Future loadFuture;

}
