package com.baidu.dscoreservice.network.http;

import android.os.RemoteException;
import android.os.SystemClock;

/**
 * Tells a ProgressListener how far a transfer has come and its speed, once per whole percent.
 */
class ProgressReporter {
    private ProgressListener listener;
    private long total;
    private long startBytes;
    private long startTime;
    private int lastPercent = -1;

    ProgressReporter(ProgressListener listener) {
        this.listener = listener;
    }

    void start(long done, long total) {
        this.total = total;
        this.startBytes = done;
        this.startTime = SystemClock.elapsedRealtime();
        update(done);
    }

    void update(long done) {
        if (listener == null || total <= 0) {
            return;
        }
        int percent = (int) (done * 100 / total);
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startTime);
        try {
            listener.onProgress(done, total, (done - startBytes) * 1000 / elapsed);
        } catch (RemoteException e) {
            listener = null;
        }
    }

    void finish() {
        listener = null;
    }
}
