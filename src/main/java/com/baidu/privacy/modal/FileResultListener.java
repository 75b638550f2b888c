/*
 * Like the progress listener, except that the finished call also carries the file's row id.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public interface FileResultListener {
    void onProgress(int percent);

    void onFinished(EncryptResult result, long fileId);
}
