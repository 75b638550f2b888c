/*
 * Runs on the main looper for one CacheLoadListener. Message 1 puts the request's bitmap into the
 * view, provided the view is still alive and the request is not cancelled. In every case it then
 * releases the request, logging what stopped the update. Other message codes are only logged.
 */
package com.baidu.brain.image.load;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.brain.log.CacheLog;

public class LoadHandler extends Handler {

	final CacheLoadListener listener;


	public LoadHandler(CacheLoadListener listener, Looper looper) {
		super(looper);
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CacheLog.info("CacheLoadListener", "receive image load suc msg");
			// The view being cleared and the request being cancelled are both checked here on the
			// main thread, because either can change after the message was posted.
			if (!listener.request.getImageAware().isCleared() && !listener.request.isCancelled()) {
				CacheLog.info("CacheLoadListener",  "do image load suc msg");
				listener.request.getImageAware().setBitmap(listener.request.getBitmap());
			} else if (listener.request.isCancelled()) {
				CacheLog.info("CacheLoadListener", "image load has cancelled when set image into view");
			} else if (listener.request.getBitmap() == null) {
				CacheLog.info("CacheLoadListener", "bitmap has been collected");
			} else {
				CacheLog.info("CacheLoadListener", "unknown error");
			}
			// The request is released on every path of message 1, whether or not the bitmap was
			// set.
			listener.releaseRequest();
			break;

		default:
			CacheLog.debug("CacheLoadListener", "handle msg error");
			break;
		}
		super.handleMessage(msg);
	}
}
