package com.baidu.security.datareport;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Background loop that regularly hands the dispatcher's partly filled batch to the upload queue
 * and then calls DataReportManager's flushRecords. It shares the dispatcher's lock and condition.
 * A wait that times out without a signal triggers a flush, while a signal restarts the wait.
 * Interrupting the thread ends the loop.
 */
class FlushTask implements Runnable {
    final ReportDispatcher owner;
    private ReentrantLock lock = null;
    private Condition notEmpty = null;

    public FlushTask(final ReportDispatcher owner,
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
                // await returns false on timeout, so a flush happens only after a full interval
                // with no signal. The lock is held during the flush, which keeps appendToBatch
                // from running at the same time.
                while (!notEmpty.await
                        (ReportConfig.getInstance().getFlushInterval(), TimeUnit.MILLISECONDS)) {
                    flushIfPending();
                    DataReportManager.getInstance().flushRecords();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt is how ReportDispatcher shuts this thread down when its own thread
                // is interrupted.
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
            // A new batch resets the event data and sizes, and it starts from freshly read device
            // info.
            owner.batch = new ReportBatch();
        }
    }
}
