/*
 * Callback for an encryption job: percent progress, then the final result.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public interface FileProgressListener {
    void onProgress(int percent);

    void onFinished(EncryptResult result);
}
