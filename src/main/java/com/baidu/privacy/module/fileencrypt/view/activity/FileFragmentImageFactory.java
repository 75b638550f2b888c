/*
 * Supplies children to a ViewSwitcher: each makeView call returns a new ImageView that matches its
 * parent in width and height. The activity serves only as the Context for the view.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ViewSwitcher.ViewFactory;

class FileFragmentImageFactory implements ViewFactory {

	final FileFragmentActivity activity;
	FileFragmentImageFactory(FileFragmentActivity activity) {
		this.activity = activity;
	}
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return imageView;
	}

}
