package com.baidu.bair.ext.svc.request;

/**
 * Transfer progress: bytes so far, total bytes (-1 when unknown), bytes since the last call.
 */
public interface ProgressCallback {
    void onProgress(long current, long total, long delta);
}
