/*
 * Receives a delete task's status codes, then its final encryption result.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public interface DeleteCallback {
    public abstract void onStatus(int code);

    public abstract void onDone(EncryptResult encryptResult);
}
