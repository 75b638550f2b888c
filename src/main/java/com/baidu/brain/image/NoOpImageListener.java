/*
 * Do-nothing ImageListener that ImageLoader uses when a caller passes none; the loader keeps it in
 * a final field, so the weak reference in ImageLoadingInfo stays resolvable.
 */
package com.baidu.brain.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载时的默认空置listener
 */
class NoOpImageListener implements ImageListener {
	
	final ImageLoader loader;
	
	NoOpImageListener(ImageLoader imageloader) {
		loader = imageloader;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, String failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
