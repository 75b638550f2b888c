/*
 * Click handler for directory rows. It hands the record name at its bound position to
 * IntrusionListener.onOpenFile so the owner can navigate into the directory.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.view.View;

import com.baidu.privacy.module.intrusion.IntrusionRecord2;

class IntrusionItemClickListener implements View.OnClickListener{
	final int position;
	final IntrusionListAdapter adapter;
	IntrusionItemClickListener(IntrusionListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v){
		adapter.listener.onOpenFile(((IntrusionRecord2)adapter.getItem(position)).getName());
	}
}
