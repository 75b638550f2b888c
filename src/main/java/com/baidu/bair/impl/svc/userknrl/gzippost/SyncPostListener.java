/*
 * Hands the outcome of one HTTP post to a thread waiting on a shared lock: the failure, cancel and
 * success callbacks each take the lock, write false or true into the shared one-element array and
 * notify the lock.
 */
package com.baidu.bair.impl.svc.userknrl.gzippost;

import com.baidu.bair.ext.svc.request.HttpResponse;
import com.baidu.bair.ext.svc.request.ResponseListener;
import com.baidu.bair.impl.info.ReportPayload;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

final class SyncPostListener implements ResponseListener {
    final Object lock;
    final boolean[] result;

    SyncPostListener(Object lock, boolean[] result) {
        this.lock = lock;
        this.result = result;
    }

    @Override
    public void onStart() {
        // nothing to do.
    }

    @Override
    public void onFailure(HttpResponse response) {
        synchronized (lock) {
            result[0] = false;
            lock.notify();
        }
    }

    @Override
    public synchronized void onCancel(HttpResponse response) {
        synchronized (lock) {
            result[0] = false;
            lock.notify();
        }
    }

    @Override
    public synchronized void onSuccess(HttpResponse response) {
        synchronized (lock) {
            result[0] = true;
            lock.notify();

            // The waiter can resume only after this block releases the lock, so unpacking and
            // logging finish first; the result is already true, so an exception here leaves it
            // true.
            if (response.body != null) {
                try {
                    byte[] returned = ReportPayload
                            .unpackData(response
                                    .getBody());
                     ServiceFramework.getInstance().getLogService().debug("Bair_Report_httppost", new String(returned));
                } catch (Exception e) {

                }
            }
        }
    }
}
