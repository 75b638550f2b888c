/*
 * Default ScanListener passed to each FileScanTask that MediaScanManager.startScan creates. It
 * drops finished tasks from the shared task map, sorts progress batches newest first and forwards
 * events to the app-level listener. Updates hold the defaultListener lock, so map changes and
 * forwarding do not interleave.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.mediascan.scan.FileScanTask;
import com.baidu.privacy.module.mediascan.scan.ScanListener;
import com.baidu.privacy.util.Logger;

import java.util.Collections;
import java.util.List;

final class MediaScanListener
    implements ScanListener {

    @Override
    public void onFinished(String error, boolean updateGallery)
    {
        // The first argument is the taskMap key, which startScan fills with root paths; the
        // finished task is cancelled and removed, so cancelAllScans no longer sees it.
        synchronized(MediaScanManager.defaultListener) {
            if(MediaScanManager.taskMap.containsKey(error)) {
                FileScanTask oscanTask = (FileScanTask)MediaScanManager.taskMap.get(error);
                if(oscanTask != null) {
                    oscanTask.cancel(true);
                }
                MediaScanManager.taskMap.remove(error);
            }
            if(MediaScanManager.scanListener!=null) {
                MediaScanManager.scanListener.onFinished(error, updateGallery);
            }
        }
        Logger.debug(MediaScanManager.TAG, "jdoe media taskmap size is " + MediaScanManager.taskMap.size() + " onFininsh");
    }

    @Override
    public void onProgress(String folder, List files) {
        Logger.debug(MediaScanManager.TAG, "jdoe media FileScanManager folder is " + folder + " files size is" + files.size());
        synchronized(MediaScanManager.defaultListener) {
            // Sorts the list in place by time, newest first; every element must be an
            // IntrusionRecord2, or the cast in TimeDescComparator throws.
            Collections.sort(files, new TimeDescComparator(MediaScanListener.this));
            if(MediaScanManager.scanListener!=null) {
                MediaScanManager.scanListener.onProgress(folder, files);
            }
        }
    }

    // 回调通知开始扫描了
    @Override
    public void onStart() {
        Logger.debug(MediaScanManager.TAG, "jdoe media taskmap size is " + MediaScanManager.taskMap.size() + " onStart");
    }
}
