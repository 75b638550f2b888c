package com.baidu.security.datareport;

import java.io.IOException;

/**
 * Upload loop: it waits until the shared packet queue is non-empty and the device is connected,
 * and then uploads the head packet. The packet is removed only after upload returns without an
 * IOException, so a failed packet is retried on a later pass. Interrupting the thread ends the
 * loop.
 */
class UploadTask implements Runnable {
    private ReportQueue buffer = null;

    public UploadTask(ReportQueue in) {
        buffer = in;
    }

    @Override
    public void run() {
        while (true) {
            try {
                ReportUploader.upload(takeBatchWhenReady());
                synchronized (buffer) {
                    buffer.dequeue();
                }
            } catch (InterruptedException e) {
                break;
            } catch (IOException e) {
            }
        }
    }

    private ReportData takeBatchWhenReady()
            throws IOException, InterruptedException {
        synchronized (buffer) {
            do {
                buffer.wait(ReportConfig.getInstance().getLoopInterval());
            } while (buffer.size() == 0 || !NetworkStateReceiver.getInstance().isConnected());

            return buffer.peek();
        }
    }
}
