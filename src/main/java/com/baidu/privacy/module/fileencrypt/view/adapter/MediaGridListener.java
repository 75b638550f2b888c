/*
 * Called by MediaGridClickListener after each select-icon toggle.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import java.util.EventListener;

public interface MediaGridListener extends EventListener {
	public void onSelectionChanged();
}
