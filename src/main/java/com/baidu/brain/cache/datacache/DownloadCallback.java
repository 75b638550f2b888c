/*
 * Handles events for one download submitted by DownloadManager. When the download completes, it
 * reads the temp file into memory, gives the bytes to the request's listener, stores them in
 * ProviderCache under the key derived from the url, and then deletes the temp file. Removal and
 * cancellation send a mapped error code, and updates send a percentage. Each callback checks for a
 * null listener before calling it.
 */
package com.baidu.brain.cache.datacache;

import android.util.Log;

import com.baidu.bair.ext.svc.record.Record;
import com.baidu.bair.ext.svc.record.RecordListener;
import com.baidu.brain.cache.CacheListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Turns RecordListener events into CacheListener calls: onComplete delivers the file contents,
 * onRemove and onCancel an error code, onUpdate a progress value.
 */
class DownloadCallback implements RecordListener {
	
	final DownloadManager owner;
	
	private CacheRequest request;
	
	private String tempPath;
	
	public DownloadCallback(DownloadManager manager, CacheRequest request, String tmp) {
		owner = manager; 
		this.request = request;
		tempPath = tmp;
	}

	public void onAdd(Record record) {
	}

	/**
	 * The listener is told before the cache write and the file delete, so it gets the bytes
	 * without waiting on storage.
	 */
	public void onComplete(Record record) {
		byte data[] = readTempFile();
		CacheListener callback = request.getCallback();
		if (callback != null) {
			if (data != null) {
				callback.onLoadEnd(0, data);
			} else {
				// Code 10 means the download finished but the temp file could not be read.
				callback.onLoadEnd(10, null);
			}
		}
		
		// This also runs when the read failed, passing null data on to ProviderCache.
		saveToCache(request.getKey(), data);
		// The file is deleted only after readTempFile has finished with it.
		deleteTempFile();
	}
	
	private boolean saveToCache(String url, byte data[]) {
		// The url is converted the same way DownloadManager named the temp file; a null key skips
		// the save and returns false.
		String id = CacheKeys.toKey(url);
		if (id == null) {
			Log.e("BrainCache", "url to key error");
			return false;
		}
		
		return ProviderCache.getInstance(owner.context).put(id, data);
	}
	
	private void deleteTempFile() {
		File file = new File(tempPath);
		if (file.exists()) {
			boolean succ = file.delete();
			if (!succ) {
				Log.i("BrainCache", "net cache delete tmp file failed");
			}
		} else {
			Log.i("BrainCache", "net cache tmp file not exists");
		}
	}
	
	/**
	 * Copies the file in 256-byte chunks into memory. A missing file or a read error prints the
	 * trace and returns null, and the stream is closed in every case.
	 */
	private byte[] readTempFile() {
		File file = new File(tempPath);
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int size = 256;
			byte[] buffer = new byte[size];
			int read = 0;
			while ((read = fis.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			byte[] data = output.toByteArray();
			output.close();

			return data;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}
		
		return null;
	}

	public void onRemove(Record record) {
		int status = record.getStatus();
		CacheListener callback = request.getCallback();
		if (callback != null) {
			callback.onLoadEnd(mapErrorCode(status), null);
		}
	}

	/**
	 * A cancellation is reported exactly like a removal, with the record's status mapped to an
	 * error code.
	 */
	public void onCancel(Record record) {
		onRemove(record);
	}
	
	/**
	 * Statuses 1 to 7 map to codes 2 to 8; anything else gives 9. Codes 0 and 10 come only from
	 * onComplete.
	 */
	private int mapErrorCode(int status) {
		int code = 9;
		switch (status) {
		case 1:
			code = 2;
			break;
		case 2:
			code = 3;
			break;
		case 3:
			code = 4;
			break;
		case 4:
			code = 5;
			break;
		case 5:
			code = 6;
			break;
		case 6:
			code = 7;
			break;
		case 7:
			code = 8;
			break;

		default:
			break;
		}
		
		return code;
	}

	public void onUpdate(Record record) {
		CacheListener callback = request.getCallback();
		if (callback != null) {
			// The multiply happens in long arithmetic before dividing. For example, 30 and 120
			// give 3000 / 120 = 25.
			int progress = (int) (record.getEndTime() * 100L / record.getDuration());
			callback.onProgress(progress);
		}
	}
}
