/*
 * Process-wide loader that starts cache-backed image loads for views and tracks them in
 * pendingLoads. displayImage fills in a missing size and listener, flags older pending loads for
 * the same view as cancelled, wraps the request in an ImageLoadingInfo and hands it to BrainCache
 * with a CacheLoadListener before recording it. pendingLoads is guarded by its own monitor, and
 * removeLoadingInfo takes entries out.
 */
package com.baidu.brain.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.brain.cache.BrainCache;
import com.baidu.brain.log.CacheLog;
import com.baidu.brain.image.view.ViewHolder;
import com.baidu.brain.image.load.CacheLoadListener;
import com.baidu.brain.stat.BrainReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片加载模块
 */
public final class ImageLoader {
	
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile ImageLoader instance;
	
	private final NoOpImageListener defaultListener;
	
	private final List pendingLoads;
	
	private Context context;
	
	private ImageLoader(Context context) {
        defaultListener = new NoOpImageListener(this);
		pendingLoads = new ArrayList();
		this.context = context;
	}
	
	/**
	 * The context from the first call is kept; later calls get the same instance whatever context
	 * they pass.
	 */
	public static ImageLoader getInstance(Context context) {
		if(instance == null) {
			synchronized (ImageLoader.class) {
				ImageLoader imageloader;
				if(instance == null) {
					imageloader = new ImageLoader(context);
					instance = imageloader;
				}
			}
		}
		return instance;
	}

    public void displayImage(String uri, View imageView) {
        displayImage(uri, imageView, null, null, false);
    }

    public void displayImage(String uri, View imageView, ImageListener listener) {
        displayImage(uri, imageView, null, listener, false);
    }

    /**
     * 图片加载
     * @param uri 图片url
     * @param imageSize 图片尺寸
     * @param listener 回调
     * @param shouldSyncLoad 是否需要同步加载
     */
	public void displayImage(String uri, View imageView, ImageSize imageSize, ImageListener listener, boolean shouldSyncLoad) {
        if(imageView == null){
            CacheLog.error("ImageLoader","image view is null");
        }
		// Cancelling runs before the new entry is added, so only older entries for this view get
		// flagged; flagged entries stay in the list until removeLoadingInfo takes them out.
		cancelDisplayTask(imageView);
		ViewHolder imageAware = new ViewHolder(imageView);
		
		// Without an explicit size, a sync load gets 0x0, which BitmapDecoder treats as no
		// downsampling, while an async load uses the holder's maximum width and height.
		ImageSize targetSize = imageSize == null ? new ImageSize(shouldSyncLoad ? 0 : imageAware.getMaxWidth(), 
		        shouldSyncLoad ? 0 : imageAware.getMaxHeight()) : imageSize;

		if(imageSize == null) {
			reportImageSize(targetSize);
            CacheLog.info("ImageLoader","user do not give image size");
		}
		
		ImageListener targetListener = listener == null ? defaultListener : listener;
        if(listener == null) {
            CacheLog.info("ImageLoader","image listener is null, use default listener instead");
        }
		
		// A null or empty URI is reported to the listener as cancelled and nothing is queued.
		if (TextUtils.isEmpty(uri)) {
	        CacheLog.info("ImageLoader","image uri is null or empty");
	        targetListener.onLoadingCancelled(uri, imageAware.getView());
	        return;
	    }
		
		ImageLoadingInfo loadingInfo = new ImageLoadingInfo(uri, imageAware, targetSize, targetListener, shouldSyncLoad);
		BrainCache.getInstance(context).load(uri, new CacheLoadListener(loadingInfo));
		addLoadingInfo(loadingInfo);
	}
	
	public void addLoadingInfo(ImageLoadingInfo loadingInfo) {
		synchronized (pendingLoads) {
			pendingLoads.add(loadingInfo);
		}
	}
	
	/**
	 * 取消加载
	 */
	public void cancelDisplayTask(View imageView) {
		if(imageView != null) {
			synchronized(pendingLoads) {
				Iterator it = pendingLoads.iterator();
				while(it.hasNext()) {
					ImageLoadingInfo pendingLoading = (ImageLoadingInfo) it.next();
					if(imageView == pendingLoading.getImageAware().getView()) {
						pendingLoading.cancel();
						CacheLog.info("ImageLoader","cancel load image for same view");
                    }
				}
			}
		}
	}
	
	public void removeLoadingInfo(ImageLoadingInfo loadingInfo) {
		synchronized (pendingLoads) {
			if (pendingLoads.contains(loadingInfo)) {
				pendingLoads.remove(loadingInfo);
                CacheLog.info("ImageLoader","remove image info");
			}
		}
	}

    /**
     * 图片加载时，view的size统计
     */
	private void reportImageSize(ImageSize imageSize) {
		// Reports 1 only when both sides are positive, else 0; a sync load's 0x0 size reports 0.
		if(imageSize.getHeight() > 0 && imageSize.getWidth() > 0) {
			BrainReporter.getInstance().report(924, 924009, 1);
		} else {
			BrainReporter.getInstance().report(924, 924009, 0);
		}
	}
}
