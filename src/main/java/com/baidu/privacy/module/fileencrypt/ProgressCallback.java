package com.baidu.privacy.module.fileencrypt;

/**
 * Receives an int progress value; its scale is set by whoever reports it.
 */
public interface ProgressCallback {
    void onProgress(int progress);
}
