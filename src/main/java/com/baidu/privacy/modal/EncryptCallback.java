/*
 * Receives an encrypt task's status codes, then its result with the stored file id.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public interface EncryptCallback {
    public abstract void onStatus(int code);

    public abstract void onEncrypted(EncryptResult encryptResult, long fileId);
}
