package com.baidu.privacy.module.fileencrypt.view.adapter;

/**
 * onSelectionChanged follows checkbox toggles. onOpenFile gets directory paths.
 */
public interface IntrusionListener {
	public void onSelectionChanged();
	public void onOpenFile(String filePath);
}
