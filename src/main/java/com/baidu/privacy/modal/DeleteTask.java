/*
 * Delete job that FileIntrusionEngine.deleteFile queues for its handler thread; it relays progress
 * codes and the final result to its callback, and skips both when no callback is set.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public class DeleteTask
        extends BaseContextTask {
    public long fileId;
    public DeleteCallback callback;

    protected DeleteTask() {
    }

    @Override
    public void onProgress(int status) {
        if (callback != null) {
            callback.onStatus(status);
        }
    }

    public void onFileResult(long wparam, EncryptResult encryptResult) {
        if (callback != null) {
            callback.onDone(encryptResult);
        }
    }
}
