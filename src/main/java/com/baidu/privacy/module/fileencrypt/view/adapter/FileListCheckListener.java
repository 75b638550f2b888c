/*
 * Click handler for a file row's checkbox. It toggles its bound position through the adapter's
 * EncryptPresenter, then notifies the adapter's FileListListener.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.view.View;

class FileListCheckListener implements View.OnClickListener{
	final int position;
	final FileListAdapter adapter;
	FileListCheckListener(FileListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v){
		adapter.fileOperator.toggleSelection(position);
		adapter.listener.onSelectionChanged();
	}
}
