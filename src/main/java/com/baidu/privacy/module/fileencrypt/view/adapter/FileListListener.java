/*
 * Called by FileListCheckListener after each checkbox toggle.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import java.util.EventListener;

public interface FileListListener extends EventListener{
	public void onSelectionChanged();
}
