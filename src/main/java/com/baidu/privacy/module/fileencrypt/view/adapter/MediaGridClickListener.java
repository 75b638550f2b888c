/*
 * Click handler for a grid cell's select icon. It toggles its bound position through the
 * DecryptPresenter, then notifies the MediaGridListener.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.view.View;

// 多媒体选择框点击事件
class MediaGridClickListener implements View.OnClickListener {
	final int position;
	final MediaGridAdapter adapter;

	MediaGridClickListener(MediaGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.mediaOperator.toggleSelection(position);
		adapter.changeListener.onSelectionChanged();
	}
}
