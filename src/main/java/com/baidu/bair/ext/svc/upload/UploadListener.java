package com.baidu.bair.ext.svc.upload;

/**
 * Result of one upload: status 0 ok (response holds the server's reply), 1 timeout, 2 HTTP error,
 * 3 network error, 4 cancelled, 5 other error.
 */
public interface UploadListener {
    void onUploaded(String requestId, int status, byte[] response);
}
