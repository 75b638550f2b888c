package com.baidu.bair.ext.svc.upload;

/**
 * Sends data to a server-side service; returns the request id, or null when it was not sent.
 */
public interface Uploader {
    String upload(String serviceId, byte[] data, int netType, UploadListener listener, long timeout);
}
