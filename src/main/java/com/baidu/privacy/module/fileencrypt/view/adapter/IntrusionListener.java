package com.baidu.privacy.module.fileencrypt.view.adapter;

/**
 * updateReportCode follows checkbox toggles. onOpenFile gets directory paths.
 */
public interface IntrusionListener {
	public void updateReportCode();
	public void onOpenFile(String filePath);
}
