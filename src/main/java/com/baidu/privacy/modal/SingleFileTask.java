/*
 * Queued decryption task that starts at offset. Progress and the final result go to the listener
 * when one is set, and the file id passed to onResult is not forwarded.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public class SingleFileTask extends FileTaskBase {

    protected SingleFileTask() {
    }

    public FileProgressListener listener;
    public long offset;

    @Override
    public void onProgress(int percent) {
        if (null != listener) {
            listener.onProgress(percent);
        }
    }

    public void onResult(long fileid, EncryptResult result) {
        if (null != listener) {
            listener.onFinished(result);
        }
    }
}
