/*
 * Callback contract for one image load, keyed by URI and target view; a failure carries a reason
 * string, not an exception.
 */
package com.baidu.brain.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 *	客户端图片加载过程的listener
 */
public interface ImageListener {
	public abstract void onLoadingStarted(String imageUri, View view);
	
	public abstract void onLoadingFailed(String imageUri, View view, String failReason);
	
	public abstract void onLoadingComplete(String imageUri, View view, Bitmap bitmap);
	
	public abstract void onLoadingCancelled(String imageUri, View view);

}
