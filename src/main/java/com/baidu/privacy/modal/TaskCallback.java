/*
 * Receives progress, cancellation and result events for upgrade tasks, keyed by task id.
 */
package com.baidu.privacy.modal;

/**
 * 和更新版本相关的回调方法
 */
public interface TaskCallback {
    void onProgress(long taskId, int progress, long sum);
    void onCancelled(long taskId);
    void onResult(long taskId, int error, String msg);
}
