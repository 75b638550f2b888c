/*
 * Carries one load request from ImageLoader through the cache callback: URI, view holder, target
 * size, sync flag, the bitmap once set, and a cancel flag raised by cancelDisplayTask. The
 * listener is held weakly, so getListener returns null once it has been collected.
 */
package com.baidu.brain.image;

import android.graphics.Bitmap;

import com.baidu.brain.image.view.ViewHolder;

import java.lang.ref.WeakReference;

/**
 * 获取图片需要的信息
 */
public class ImageLoadingInfo {
	
	private boolean syncLoad;
	private String uri;
	private ViewHolder imageAware;
	private ImageSize imageSize;
    private Bitmap bitmap;
    //对外回调的接口，使用WeakReference
	private WeakReference listenerRef;
	/**
	 * Only ever goes from false to true; nothing here clears it.
	 */
	private boolean cancelled;
	
	public ImageLoadingInfo(String uri, ViewHolder imageAware, ImageSize imageSize, ImageListener listener, boolean syncLoad) {
        this.uri = uri;
		this.imageAware = imageAware;
        this.imageSize = imageSize;
		listenerRef = new WeakReference(listener);
		cancelled = false;
		this.syncLoad = syncLoad;
	}
	
	public String getUri() {
		return uri;
	}

	public ViewHolder getImageAware() {
		return imageAware;
	}
	
	public ImageListener getListener() {
		return listenerRef != null ? (ImageListener) listenerRef.get() : null;
	}
	
	public ImageSize getImageSize() {
		return imageSize;
	}

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

	/**
	 * 停止任务
	 */
	public synchronized void cancel() {
        cancelled = true;
    }
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public boolean isSyncLoad() {
		return syncLoad;
	}
}
