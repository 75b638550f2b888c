/*
 * Receives a preview's result with the path prepared for it.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public interface PreviewCallback {
    public abstract void onPreviewReady(EncryptResult encryptResult, String path);
}
