package com.baidu.privacy.module.fileencrypt;

/**
 * Task Listener
 */
public interface TaskListener {
    /**
     * Receives processed and total counts. onPaused fires after a pause drains, and onFinished
     * once every file is processed.
     */
    void onProgress(int progress, int total);

    void onPaused();

    void onFinished();
}
