/*
 * Supplies ViewSwitcher children for the multimedia screen: a new ImageView per call, matching its
 * parent in width and height, with the activity as its Context.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ViewSwitcher.ViewFactory;

class IVAImageFactory implements ViewFactory {

	final IVAFragmentActivity activity;
	IVAImageFactory(IVAFragmentActivity activity) {
		this.activity = activity;
	}
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return imageView;
	}

}
