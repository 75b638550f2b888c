/*
 * Caches a grid cell's views. The image tag holds the path it shows, and future holds its pending
 * thumbnail load, which is cancelled when the cell is rebound to another file.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.module.imageload.RecyclingImageView;

import java.util.concurrent.Future;

public class FileViewHolder2 {
    public RecyclingImageView image;
    public ImageView selectIcon;
    public ImageView typeIcon;
    public TextView timeText;
    public TextView nameText;
    public RelativeLayout shadow;
    public Future future;
}
