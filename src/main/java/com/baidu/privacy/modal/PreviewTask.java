/*
 * Preview job keyed by record id in FileIntrusionEngine; it forwards the result with its path
 * field unless finishPreview has already cleared the callback.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public class PreviewTask
        extends BaseContextTask {
    public long fileId;
    public PreviewCallback callback;
    public String path;

    protected PreviewTask() {
    }

    @Override
    public void onProgress(int status) {
    }

    public void notifyPreview(long fileId, EncryptResult encryptResult) {
        if (callback != null) {
            callback.onPreviewReady(encryptResult, path);
        }
    }


}
