/*
 * Caches one folder row's title, its three cover views, and their pending thumbnail loads.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.widget.TextView;

import com.baidu.privacy.module.imageload.RecyclingImageView;

import java.util.concurrent.Future;

public class FolderViewHolder {
    TextView title;
    RecyclingImageView cover1, cover2, cover3;
    Future future1, future2, future3;
}
