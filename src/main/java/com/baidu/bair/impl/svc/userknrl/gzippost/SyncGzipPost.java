package com.baidu.bair.impl.svc.userknrl.gzippost;

import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.ext.svc.request.RequestHandler;
import com.baidu.bair.impl.svc.core.SvcFramework;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

/**
 * Class that represents a GzipPost.
 */
public class SyncGzipPost {

    /**
     * Set on the first call to postGzip and shared by every later call.
     */
    private static RequestHandler client;

    /**
     * Post gzip data to the url.
     *
     * @param url the target url
     * @param body the data to be post
     * @return the post result
     */
    public static boolean postGzip(String url, byte[] body) {

        // Returned unchanged if the wait is interrupted, so an interrupt reads as a failed post.
        boolean result = false;
        final Object lock = new Object();
        // One-element array so the listener can write the outcome back into this method's local
        // state.
        final boolean[] done = { false };

        // Client type 4 takes the handler from SvcFramework; every other type uses
        // ServiceFramework's handler.
        if (client == null) {
            if (ServiceFramework.getInstance().getRunMode() == 4) {
                client = SvcFramework.getInstance().getHttpService();
            } else {
                client = ServiceFramework.getInstance().getHttpNetworkService();
            }
        }

        ClientConfigBuilder request = new ClientConfigBuilder();
        request.setLabel(url);
        request.setPayload(body);
        request.setBufferSize(4094);
        request.setListener(new SyncPostListener(lock, done));
        request.addHeader("Content-Encoding", "gzip");
        try {
            // wait for the listener to report the outcome; the lock is taken before the request
            // goes out, so its answer cannot come before the wait
            synchronized (lock) {
                client.fetch(request);
                lock.wait();
            }

            // Holds whatever flag the listener stored before notifying lock.
            result = done[0];
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }
}
