/*
 * Serves one cache request: it signals a load start, then looks up the request's key in the
 * provider-backed cache. On a hit it hands the bytes to the listener, and on a miss it passes the
 * request to the download manager.
 */
package com.baidu.brain.cache.datacache;

import android.content.Context;

import com.baidu.brain.cache.CacheListener;

public class CacheLoadTask implements Runnable {

    public CacheLoadTask(CacheRequest request, Context ctx) {

        this.request = request;
        context = ctx;
    }

    @Override
    public void run() {
        CacheListener callback = request.getCallback();
        // A null key ends the task right after onLoadStart(1), with no lookup and no download;
        // every other path starts with onLoadStart(0).
        if (request.getKey() == null) {
            if (callback != null) {
                callback.onLoadStart(1);
            }
            return;
        }
        if (callback != null) {
            callback.onLoadStart(0);
        }
        String key = CacheKeys.toKey(request.getKey());
        byte[] data = ProviderCache.getInstance(context).get(key);
        if (data == null) {
            DownloadManager.getInstance(context).download(request);
        } else {
            if (callback != null) {
                callback.onProgress(100);
                callback.onLoadEnd(0, data);
            }
        }
    }

    private CacheRequest request;
    private Context context;

}
