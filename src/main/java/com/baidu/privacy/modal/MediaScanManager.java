/*
 * Static registry for file scans: scanRoots maps each root path to its rule set, taskMap holds the
 * running FileScanTask for each root, and pendingRoots collects roots to scan later. scanAll
 * cancels every tracked task and starts one per configured root, while scanPending starts each
 * queued root once and empties the queue.
 */
package com.baidu.privacy.modal;

import android.content.Context;

import com.baidu.privacy.module.mediascan.scan.FileScanTask;
import com.baidu.privacy.module.mediascan.scan.ScanListener;
import com.baidu.privacy.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MediaScanManager {

	static String TAG = MediaScanManager.class.getSimpleName();

    private static Map scanRoots = new HashMap();

    private static boolean scanning = false;

	private static Set pendingRoots = new HashSet();

	static Map taskMap = new HashMap();

	static ScanListener defaultListener = new MediaScanListener();
	static ScanListener scanListener;

	
	public static void setScanRoots(Map rootsMap) {
		// Keeps the caller's map itself, so later changes to that map affect the next scanAll.
		scanRoots = rootsMap;
	}

	public static void setScanListener(ScanListener listener) {
		scanListener = listener;
	}

    public static void addPendingRoot(String rootPath) {
        synchronized(pendingRoots) {
            pendingRoots.add(rootPath);
        }
    }

    private static void scanPendingRoots(Context context) {
        synchronized(pendingRoots) {
            String rootPath = null;
            for (Iterator rootsIt = pendingRoots.iterator(); rootsIt.hasNext(); ) {
                rootPath = (String) rootsIt.next();
                // These tasks get no listener and are not stored in taskMap, so cancelAllScans
                // cannot stop them.
                FileScanTask fileScanTask = new FileScanTask(context, rootPath, true, null, null);
                fileScanTask.execute(new Void[0]);
            }

            // Cleared after all tasks have started, so each pending root is scanned once per call.
            pendingRoots.clear();
        }
    }
	
	public static void scanAll(Context context) {
        Logger.debug(TAG, "jdoe media scanFileWithRule");

		cancelAllScans();

		if(scanListener!=null) {
			scanListener.onStart();
		}
		for (Iterator entriesIt = scanRoots.entrySet().iterator(); entriesIt.hasNext(); )
		{
		  Map.Entry folder = (Map.Entry)entriesIt.next();
		  startScan(context, (String)folder.getKey(), (Set)folder.getValue());
		}
	}

	public static void startScan(Context context, String root, Set rule) {
		FileScanTask task = new FileScanTask(context.getApplicationContext(), root, rule, defaultListener);

		task.execute(new Void[0]);
		
		// Keyed by root so that MediaScanListener.onFinished can find and remove the task when it
		// reports that root.
		taskMap.put(root, task);
	}
	
	public static void cancelAllScans() {
        Logger.debug(TAG, "jdoe media cancelScan");

		String key = null;
		for (Iterator keysIt = taskMap.keySet().iterator(); keysIt.hasNext(); )
	    {
	      key = (String)keysIt.next();
	      FileScanTask scanTask = (FileScanTask)taskMap.get(key);
	      if (scanTask != null) {
	        scanTask.cancel(true);
	      }
	    }
	    // Cleared after cancelling, so the scans that follow start from an empty map.
	    taskMap.clear();
	}

    public static void scanPending(Context context) {
        scanPendingRoots(context);
    }

}
