/*
 * Encrypt job that FileIntrusionEngine.encryptFile queues with the source path and request holder;
 * it forwards progress and the outcome to its callback when one is set.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;
import com.baidu.privacy.module.intrusion.FilePathHolder;

public class EncryptTask
        extends BaseContextTask {

    public String filePath;
    public EncryptCallback callback;
    public FilePathHolder request;

    protected EncryptTask() {
    }

    @Override
    public void onProgress(int status) {
        if (callback != null) {
            callback.onStatus(status);
        }
    }

    /**
     * Swaps the argument order to match EncryptCallback, which takes the result before the id.
     */
    public void onEncryptResult(long fileId, EncryptResult encryptResult) {
        if (callback != null) {
            callback.onEncrypted(encryptResult, fileId);
        }
    }
}
