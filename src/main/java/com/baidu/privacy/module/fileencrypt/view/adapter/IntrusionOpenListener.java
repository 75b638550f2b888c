/*
 * Click handler for file rows of IntrusionListAdapter. It opens the record name at the bound
 * position with FileOpener, using the adapter's context.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.view.View;

import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;

//文件条目的点击事件
class IntrusionOpenListener implements View.OnClickListener {
	final int position;
	final IntrusionListAdapter adapter;

	IntrusionOpenListener(IntrusionListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		FileOpener.getInstance()
				.openFile(adapter.context,((IntrusionRecord2)adapter.getItem(position)).getName());
	 }
	}
