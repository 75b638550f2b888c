/*
 * Reports download progress to a ProgressCallback once per second. The transfer code records the
 * byte count with updateProgress, and a repeating ProgressTask calls report, which sends the
 * change since the last report. stop sends any unreported change plus a final zero-delta call,
 * then cancels the repetition. Without a listener every method does nothing.
 */
package com.baidu.bair.impl.svc.transfer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import com.baidu.bair.ext.svc.request.ProgressCallback;
import com.baidu.bair.impl.svc.httpnetwork.stats.HttpNetworkLogger;

/**
 * 描述:用于跟踪网络下载的进度
 */
class ProgressTracker {
    private ProgressCallback listener = null;
    private ScheduledFuture future;
    private boolean started = false;
    /**
     * The counters are created by start, so updateProgress and report rely on start having run.
     */
    private AtomicLong lastReported;
    private long totalBytes;
    private AtomicLong currentBytes;

    public ProgressTracker(ProgressCallback listener) {
        this.listener = listener;
    }

    public void start(long current, long total) {
        if (listener != null && !started) {
            lastReported = new AtomicLong(current);
            currentBytes = new AtomicLong(current);
            totalBytes = total;
            future = TaskScheduler.getInstance().scheduleRepeating(new ProgressTask(this), 1,
                    1, TimeUnit.SECONDS);
            started = true;
        }
    }

    /**
     * 描述:需要调用stop将进度回调提供给外部
     */
    public void stop() {
        if (listener != null && started) {
            try {
                // With 900 bytes current and 700 reported, this sends a delta of 200, then a
                // closing call with delta 0.
                long diff = currentBytes.get() - lastReported.get();
                if (diff > 0) {
                    listener.onProgress(currentBytes.get(), totalBytes, diff);
                }
                listener.onProgress(currentBytes.get(), totalBytes, 0);

            } catch (Exception e) {
                HttpNetworkLogger.info("Progress" + e.toString());
            }
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    public void updateProgress(long current) {
        if (listener != null) {
            currentBytes.set(current);
        }
    }

    final void report() {
        if (listener != null) {
            long current = currentBytes.get();
            // Example: 1500 bytes now and 1000 at the last report give a delta of 500, and
            // lastReported becomes 1500.
            long diff = current - lastReported.get();
            try {
                listener.onProgress(current, totalBytes, diff);
            } catch (Exception e) {
                HttpNetworkLogger.info("Progress" + e.toString());
            }
            lastReported.set(current);
        }
    }
}
