/*
 * Singleton that starts a url download through the service facade's record provider. The target is
 * a temp file in the cache directory, named by CacheKeys.toKey(url). A single RecordConfig, built
 * once in the constructor, is reused for every submission. Results arrive later at a
 * DownloadCallback bound to the request and temp path.
 */
package com.baidu.brain.cache.datacache;

import android.content.Context;

import com.baidu.bair.ext.crypto.storage.FileUtil;
import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.record.RecordConfig;
import com.baidu.bair.ext.svc.record.RecordProvider;

import java.io.File;

public final class DownloadManager {
	
	private static volatile DownloadManager instance = null;
	
	private RecordConfig downloader;
	
	Context context;

	/**
	 * Double-checked locking on a volatile field creates the instance only once across threads;
	 * later contexts are ignored.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager(context);
				}
			}
		}
		
		return instance;
	}
	
	private DownloadManager(Context context) {
		this.context = context;
		
		initDownloader();
	}
	
	private void initDownloader() {
		downloader = new RecordConfig();
		downloader.setOffset(0L);
		downloader.setEnabled(true);
		downloader.setFlag(true);
		downloader.setMode(4094);
		downloader.setMaxRetries(1);
	}
	
	/**
	 * Always returns null; the downloaded bytes reach the listener through DownloadCallback.
	 */
	public byte[] download(CacheRequest request) {
		
		RecordProvider rp = BairServiceFacade.getInstance().getCacheManager();
		File file = FileUtil.getCacheDir(context);
		String filename = CacheKeys.toKey(request.getKey());
		String tmp = file.getAbsolutePath() + "/" + filename;
		
		DownloadCallback listener = new DownloadCallback(this, request, tmp);
		// The url is both the source and, through toKey, the temp file name, so the callback can
		// find the file again.
		rp.submit(request.getKey(), tmp, downloader, listener);
		
		return null;
	}
}
