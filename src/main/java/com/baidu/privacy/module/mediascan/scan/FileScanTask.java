/*
 * Walks a directory tree breadth-first on a background thread, syncs each folder's image and video
 * files into a content provider's folder and media tables, and reports each folder's stored media
 * to a listener. doInBackground takes paths from pendingPaths and skips unreadable folders and
 * those matching rootPath plus a skip name. It compares the folder's stored lmodify with the time
 * on disk, and only for changed folders (or with forceUpdate) inserts or updates rows through
 * syncFile and deletes rows for vanished files. reportFiles then publishes the folder's rows;
 * onProgressUpdate sets published, which onFinished passes on.
 */
package com.baidu.privacy.module.mediascan.scan;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.module.mediascan.MediaKind;
import com.baidu.privacy.module.mediascan.MediaKindResolver;
import com.baidu.privacy.module.mediascan.MediaRecord;
import com.baidu.privacy.module.mediascan.MediaUris;
import com.baidu.privacy.util.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Progress values are pairs of a folder path and a List<IntrusionRecord2>, as cast in
 * onProgressUpdate.
 */
public class FileScanTask extends AsyncTask<Void, Object, Void> {
	private static final String TAG = FileScanTask.class
			.getSimpleName();
	
	private String rootPath;
	/**
	 * Seeded with the root by each constructor; subfolders are appended at the tail, which gives
	 * breadth-first order.
	 */
	private Queue<String> pendingPaths = new LinkedList<String>();
	private Context context = null;
	/**
	 * Each entry is joined to rootPath and compared case-insensitively to a folder's absolute
	 * path: rootPath "/sdcard" and entry "/dcim" skip "/sdcard/DCIM". A null argument leaves this
	 * empty.
	 */
	private Set<String> skipNames = new HashSet<String>();
	/**
	 * When true, a known folder counts as changed even if its stored time matches, so all its
	 * files are checked again.
	 */
	private boolean forceUpdate = false;
	/**
	 * Set once any folder list has been delivered, and handed to onFinished.
	 */
	private boolean published = false;
	
    /**
     * Filters hidden files
     */
    private FilenameFilter filter = new HiddenFileFilter();
    
	private ScanListener listener;

	public FileScanTask(Context context, String path, Set<String> skipNames, ScanListener listener) {
		this.context = context;
		this.rootPath = path;
		pendingPaths.add(path);
		if(skipNames != null) {
			this.skipNames = skipNames;
		}
		this.listener = listener;
	}
	
	public FileScanTask(Context context, String path, boolean forceUpdate, Set<String> skipNames, ScanListener listener) {
		this.context = context;
		this.rootPath = path;
		this.forceUpdate = forceUpdate;
		pendingPaths.add(path);
		if(skipNames != null) {
			this.skipNames = skipNames;
		}
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Logger.debug(TAG, "jdq media root " + rootPath + " doInBackground");
		if(listener != null) {
			listener.onStart();
		}
		ContentResolver resolver = context.getContentResolver();
		// One client serves the whole scan and is released in the finally block, also on the early
		// cancel returns. Calls go straight to the local provider object, so the provider must run
		// in this process.
		ContentProviderClient client = resolver
				.acquireContentProviderClient(MediaUris.folderUri());
		final ContentProvider provider = client.getLocalContentProvider();
		try {
		String basePath;
		
		while ((basePath = pendingPaths.poll()) != null) {
			if(isCancelled() || Thread.interrupted()) {
				Logger.debug(TAG, "jdq media FileScanTask is cancel while doInBackground");
				return null;
			}
			
			
			File basedir = new File(basePath);
			// An unreadable folder is dropped together with everything below it.
			if (!basedir.canRead()) {
				continue;
			}
			
			boolean recursive = true;
			boolean skip = false;
			
			for (String item : skipNames) {
                if (basedir.getAbsolutePath().compareToIgnoreCase(
                        rootPath + item) == 0) {
    				skip = true;
    				recursive = false;
                }
            }
			
			if(skip) {
				continue;
			}
			
			// Defaults treat a folder as changed; folderId 0 below marks a folder with no row yet.
			boolean folderchanged = true;
			long folderId = -1;
			long folderlastmodify = basedir.lastModified();
			Map<String, MediaRecord> existing = null;
			String path = basedir.getAbsolutePath();
			
			{
				Cursor cursor = provider.query(MediaUris.folderFilterUri().buildUpon()
						.appendQueryParameter("path", path).build(), null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						folderId = cursor.getLong(cursor.getColumnIndex("_id"));
						// With stored lmodify 1000 and disk time 1000, the folder is unchanged:
						// its files are not synced, but its subfolders are still queued and its
						// rows still reported.
						if(forceUpdate) {
							folderchanged = true;
						} else {
							if (cursor.getLong(cursor.getColumnIndex("lmodify")) == folderlastmodify) {
								folderchanged = false;
							} else {
								folderchanged = true;
							}
						}
						if(folderchanged) {
							Logger.debug(TAG, "jdq media folder is " + basedir.getAbsoluteFile() + "; folderchanged is " + folderchanged);
							
							// The folder's new time is stored after its files are synced.
							
							existing = loadExisting(provider, MediaUris.folderMediaUri(folderId));
						} else {
							folderId = cursor.getLong(cursor.getColumnIndex("_id"));
						}
					} else {
						// folder not known yet, inserted on first media file
						folderId = 0;
					}
					
					cursor.close();
				}
			}
			
			// loadExisting gives null on a null cursor or on cancel; an empty map makes every file
			// count as new.
			if(existing == null) {
				existing = new HashMap<String, MediaRecord>();
			}

			Uri mediaUri = MediaUris.folderMediaUri(folderId);
			if (basedir != null) {
				// Hidden names are left out; a null list (not a folder, or an I/O error) skips
				// this folder's files, deletions and report.
				final String[] names = basedir.list(filter);
				if(names != null) {
					for (String fileName : names) {
						File file = new File(basedir.getPath() + "/" + fileName);
						
						if(isCancelled() || Thread.interrupted()) {
							Logger.debug(TAG, "jdq media FileScanTask is cancel while doInBackground");
							return null;
						}
	
						// Subfolders are queued whether or not this folder changed, so unchanged
						// parents do not stop the descent.
						if (file.isDirectory() && recursive) {
							pendingPaths.add(file.getAbsolutePath());
						} else if(folderchanged){
							String filePath = file.getAbsolutePath();
	
							String name = file.getName();
	
							MediaKind kind = MediaKindResolver.resolveKind(name);
							if (kind == null) {
								continue;
							}
							// Only image and video kinds are stored; files of any other or unknown
							// kind are ignored.
							if (MediaKind.IMAGE != kind && MediaKind.VIDEO != kind) {
								continue;
							}
							
							// The folder row is created on its first media file, so folders
							// without media get no row; it already carries the disk time.
							if(0 == folderId) {
								// insert folder
								Uri result = insertFolder(provider, path,
										folderlastmodify);
								folderId = ContentUris.parseId(result);
								
								mediaUri = MediaUris.folderMediaUri(folderId);
							}
							
							if (0 != folderId) {
								// insert media
								MediaRecord record = existing.get(name);
								
								syncFile(provider, mediaUri, record, name, filePath, kind, file.lastModified());

								// Removing matched names leaves in the map only rows whose files
								// are gone from disk.
								existing.remove(name);
	
							}
						}
					}
			
					// Rows still in the map are stale and are deleted; for an unchanged folder the
					// map is empty and nothing is deleted.
					for (MediaRecord record : existing.values()) {
						provider.delete(MediaUris.mediaItemUri(record.getId()), null, null);
					}
					// If the scan is cancelled earlier, the old time stays stored and the folder
					// is treated as changed on the next run.
					if (folderchanged && folderId > 0) {
						ContentValues values = new ContentValues();
						values.put("lmodify", folderlastmodify);
						provider.update(MediaUris.folderItemUri(folderId), values, null, null);
					}
					if (recursive) {
						reportFiles(provider, basePath, basedir, folderId);
					}
				}
			}
		}
		} finally {
			client.release();
		}
		return null;
	}

	@Override
    protected void onProgressUpdate(Object... values) {
		// Runs on the UI thread for each publishProgress call from reportFiles.
		Logger.debug(TAG, "jdq media root " + rootPath + " onProgressUpdate");
		published = true;
		if(listener != null) {
			listener.onProgress((String) values[0], (List<IntrusionRecord2>) values[1]);
			Logger.debug(TAG, "jdq media " + (String) values[0] + " " + ((List<IntrusionRecord2>) values[1]).size());
		}
    }

	@Override
    protected void onPostExecute(Void result) {
		Logger.debug(TAG, "jdq media root " + rootPath + " onPostExecute");
		if(isCancelled() || Thread.interrupted()) {
			return;
		}
		
		super.onPostExecute(result);
		
		if(listener != null) {
			listener.onFinished(rootPath, published);
		}
    }

	/**
	 * Builds a map from file name to stored row for one folder; if two rows share a name, the
	 * later one wins.
	 */
	private Map<String, MediaRecord> loadExisting(ContentProvider provider, Uri uri) {
		Map<String, MediaRecord> recordMap = new HashMap<String, MediaRecord>();
		Cursor cursor = provider.query(uri, null, null, null, null);
		if (cursor == null) {
			return null;
		} 
		
		if (cursor.moveToFirst()) {
			int _id = cursor.getColumnIndex("_id");
			int o_id = cursor.getColumnIndex("pid");
			int type = cursor.getColumnIndex("type");
			
			int name = cursor.getColumnIndex("name");
			int nhash = cursor.getColumnIndex("nhash");
			
			int lastmodify = cursor.getColumnIndex("lmodify");
			int duration = cursor.getColumnIndex("duration");
			do {				
				if(isCancelled() || Thread.interrupted()) {
					cursor.close();
					return null;
				}
				
				MediaRecord record = new MediaRecord();
				record.setId(cursor.getLong(_id));
				record.setPid(cursor.getLong(o_id));
				record.setType(cursor.getInt(type));
				record.setName(cursor.getString(name));
				record.setNhash(cursor.getLong(nhash));
				record.setLmodify(cursor.getLong(lastmodify));
				record.setDuration(cursor.getLong(duration));
				
				recordMap.put(record.getName(), record);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return recordMap;
	}
	
	private Uri insertFolder(ContentProvider provider, String path,
			long folderlastmodify) {
		ContentValues values = new ContentValues();				
		values.put("name", path);
		values.put("lmodify", folderlastmodify);
		
		return provider.insert(MediaUris.folderUri(), values);
	}
	
	/**
	 * The last parameter holds the file's modification time, not its size. A new file is inserted,
	 * with a measured duration for videos; a known file is updated only when that time differs.
	 */
	private void syncFile(ContentProvider provider, Uri uri, MediaRecord record, String name, String filePath, MediaKind kind, long length) {
		long duration = 0;
		
		if(record == null) {
			if(kind == MediaKind.VIDEO) {
				Logger.debug(TAG, "jdq media getAVDuration add of " + filePath);
				duration = getDuration(provider, uri, filePath, kind);
			}
			
			ContentValues values = new ContentValues();
			
			values.put("name", name);
			values.put("lmodify", length);
			values.put("type", kind.ordinal());
			values.put("duration", duration);
			
			provider.insert(uri, values);
		} else {
			// Only checked when assertions are enabled.
			assert(record.getName().equals(name));
			
			ContentValues values = new ContentValues();
			
			if(length != record.getLmodify()) {
				if(kind == MediaKind.VIDEO) {
					Logger.debug(TAG, "jdq media getAVDuration modify");
					duration = getDuration(provider, uri, filePath, kind);
				}
				values.put("lmodify", length);
				values.put("duration", duration);
				
				// An image keeps duration 0, because only videos are measured again.
				provider.update(MediaUris.mediaItemUri(record.getId()), values, null, null);
			}
			
		}
	}
	
	/**
	 * Returns the duration text as a number, in milliseconds. It returns 0 when the file cannot be
	 * opened, has no duration, or the text does not parse; values above Integer.MAX_VALUE fail to
	 * parse and give 0.
	 */
	// Newer platforms declare an IOException on release; there is nothing left to do then.
	private static void releaseQuietly(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
		}
	}

	private long getDuration(ContentProvider provider, Uri uri, String filePath, MediaKind kind) {
		long duration = 0;
		
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		
		try {
            retriever.setDataSource(filePath);
        } catch (Exception ex) {
        	releaseQuietly(retriever);
        	
        	return duration;
        }
		
		// The retriever is released before parsing, so it is freed on both the success and the
		// failure path.
		String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		releaseQuietly(retriever);
		if (time != null) {
			try {
				// Text "3600000" gives 3600000 ms; the result is widened from int to long.
				duration = Integer.parseInt(time);
			} catch (Exception e) {
				// unparsable duration counts as 0
			}
		}
		
		return duration;
	}
	
	/**
	 * Reads every media row of the folder and turns it into a record with the full path, the
	 * modification time and the duration (0 if the column is missing). It publishes only a
	 * non-empty list; the largest time is only logged.
	 */
	private void reportFiles(ContentProvider provider, String basePath, File baseFile, long folderId) {			
		List<IntrusionRecord2> files = new ArrayList<IntrusionRecord2>();
		long last_modify_max = 0;

		Cursor cursor = provider.query(MediaUris.folderUriForType(folderId, "media"), null, null, null, null);
		if (cursor == null) {
			return;
		} 
		if (cursor.moveToFirst()) {
			int _id = cursor.getColumnIndex("_id");
			int name = cursor.getColumnIndex("name");
			int lastmodify = cursor.getColumnIndex("lmodify");
			int duration = cursor.getColumnIndex("duration");
			do {
				long id = cursor.getLong(_id);
				String file_name = cursor.getString(name);
				long last_modify = cursor.getLong(lastmodify);
				long length = 0;
				if(duration != -1) {
					length = cursor.getLong(duration);
				}
				
				IntrusionRecord2 record = new IntrusionRecord2();
				// baseFile "/sdcard/DCIM" and name "a.jpg" give "/sdcard/DCIM/a.jpg".
				record.setName(String.format("%s/%s", baseFile, file_name));
				record.setTime(last_modify);
				record.setLength(length);
				
                last_modify_max = Math.max(last_modify_max, last_modify);
                
                files.add(record);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		if(files != null && files.size() != 0) {
			publishProgress(basePath, files);
			Logger.debug(TAG, "jdq media file.sie() is: " + files.size() + ", folder last modify is: " + last_modify_max);
		}
	}
}
