package com.baidu.privacy.module.fileencrypt;

/**
 * Task Listener
 */
public interface MediaTaskListener {
    /**
     * Called once a paused run has drained; onProgress gets processed and total; hideLoading runs
     * once all items are processed.
     */
    void showLoading();
    void onProgress(int progress, int total);
    void hideLoading();
}
