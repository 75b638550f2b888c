package com.baidu.brain.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.brain.cache.CacheListener;
import com.baidu.brain.log.CacheLog;
import com.baidu.brain.image.ImageLoader;
import com.baidu.brain.image.ImageLoadingInfo;
import com.baidu.brain.image.core.decode.BitmapDecoder;
import com.baidu.brain.stat.BrainReporter;

/**
 * Connects cache events to one image request. On success it decodes the bytes to the requested
 * size and stores the bitmap on the request. For asynchronous loads it then posts to a main-looper
 * LoadHandler that puts the bitmap into the view. The request's listener hears start, failure and
 * completion. A cancelled request is only released, and the load time is reported once a start has
 * been recorded.
 */
public class CacheLoadListener implements CacheListener {

  private LoadHandler handler;
  private long loadStartTime;
  ImageLoadingInfo request;
  private long loadEndTime;

  public CacheLoadListener(ImageLoadingInfo request) {
    this.request = request;
    handler = new LoadHandler(this, Looper.getMainLooper());
  }

  @Override
  public void onLoadStart(int suc) {
    // The start time is recorded only here, so a load already cancelled at its start never reports
    // a duration.
    if (!request.isCancelled()) {
      //notifyLoadStart and statistics
      notifyLoadStart();
    }
  }

  @Override
  public void onProgress(int progress) {
  }

  @Override
  public void onLoadEnd(int status, byte[] data) {
    if (!request.isCancelled()) {
      // Status 0 is the success code; any other value is an error code, which appears in the
      // failure message.
      if (status == 0) {
        decodeAndShow(data);
      } else {
        notifyLoadFailed("load image error:" + status);
      }
    } else {
      CacheLog.info("CacheLoadListener", "image load has cancelled when load end from cache");
      // A cancelled load is released without calling the listener.
      releaseRequest();
    }
    reportLoadTime();
  }

  private void reportLoadTime() {
    loadEndTime = System.currentTimeMillis();
    // If onLoadStart never recorded a start, the time would be meaningless, so nothing is
    // reported.
    if (loadStartTime == 0) {
      return;
    }
    // Milliseconds between start and end.
    int loadTime = (int) (loadEndTime - loadStartTime);
    BrainReporter.getInstance().report(924, 924011, loadTime);
  }

  private void notifyLoadStart() {
    loadStartTime = System.currentTimeMillis();
    if (request != null && request.getListener() != null) {
      request.getListener().onLoadingStarted(request.getUri(), request.getImageAware().getView());
    }
  }

  private void notifyLoadFailed(String msg) {
    if (request != null && request.getListener() != null) {
      CacheLog.info("CacheLoadListener", "image load end by fail" + msg);
      request.getListener().onLoadingFailed(request.getUri(), request.getImageAware().getView(),
          msg);
    }
    releaseRequest();
  }

  private void notifyLoadCompleted() {
    if (request != null && request.getListener() != null) {
      CacheLog.info("CacheLoadListener", "image load end by completed");
      request.getListener().onLoadingComplete(request.getUri(), request.getImageAware().getView(),
          request.getBitmap());
    }
    // As in notifyLoadFailed, the request is released whether or not a listener is set.
    releaseRequest();
  }

  //decode image from data
  private void decodeAndShow(byte[] data) {
    BitmapDecoder decoder = new BitmapDecoder();
    Bitmap bitmap = decoder.decode(data, request.getImageSize());
    request.setBitmap(bitmap);
    // Cancellation is checked again after decoding, since it can happen while decoding runs.
    if (request.isCancelled()) {
      releaseRequest();
    } else if (request.getBitmap() == null) {
      notifyLoadFailed("decode image error");
    } else {
      sendShowMessage();
    }
  }

  private void sendShowMessage() {
    // Synchronous loads skip the post; only asynchronous ones have LoadHandler set the bitmap on
    // the main thread.
    if (!request.isSyncLoad()) {
      CacheLog.info("CacheLoadListener", "send image load suc msg");
      // LoadHandler treats message 1 as the signal that the bitmap is ready.
      handler.sendEmptyMessage(1);
    }
    if (!request.isCancelled()) {
      notifyLoadCompleted();
    }
  }

  final void releaseRequest() {
    ImageLoader.getInstance((Context) null).removeLoadingInfo(request);
  }
}
