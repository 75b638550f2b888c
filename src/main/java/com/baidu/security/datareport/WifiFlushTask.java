package com.baidu.security.datareport;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Timed flush loop like FlushTask, sharing the dispatcher's lock and condition, but with its own
 * interval and acting only while Wi-Fi is connected. Each timeout without a signal checks the
 * receiver's Wi-Fi flag. If the flag is set, the loop delivers the current batch to the upload
 * queue and calls DataReportManager's flushRecords.
 */
class WifiFlushTask implements Runnable {
    final ReportDispatcher owner;
    private ReentrantLock lock = null;
    private Condition notEmpty = null;

    public WifiFlushTask(final ReportDispatcher owner,
            ReentrantLock lock, Condition notEmpty) {
        this.owner = owner;
        this.lock = lock;
        this.notEmpty = notEmpty;
    }

    @Override
    public void run() {
        while (true) {
            lock.lock();
            try {
                while (!notEmpty.await
                        (ReportConfig.getInstance().getFlushWifiInterval(), TimeUnit.MILLISECONDS)) {
                    // Without Wi-Fi the timeout passes without any action, and the loop waits
                    // again.
                    if (NetworkStateReceiver.getInstance().isWifiConnected()) {
                        flushIfPending();
                        DataReportManager.getInstance().flushRecords();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Interrupting the thread is the shutdown path, and it also releases the lock in
                // the finally block.
                break;
            } catch (IOException e) {
            } finally {
                lock.unlock();
            }
        }
    }

    private synchronized void flushIfPending() throws IOException {
        if (owner.batch != null && owner.batch.hasEvents()) {
            owner.deliver(ReportPacketBuilder.buildPacket(owner.batch));
            // A new batch starts with freshly read device info and an empty events object.
            owner.batch = new ReportBatch();
        }
    }
}
