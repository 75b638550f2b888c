/*
 * Queued encryption task holding the file name and the EncryptListener handed to encrypt as its
 * key argument. Progress and the final file id and result are forwarded to the listener, and
 * nothing happens when the listener is null.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptListener;
import com.baidu.privacy.module.fileencrypt.EncryptResult;

public class NamedFileTask extends FileTaskBase {

    public String name;
    public EncryptListener key;
    public FileResultListener listener;

    protected NamedFileTask() {
    }

    @Override
    public void onProgress(int percent) {
        if (null != listener) {
            listener.onProgress(percent);
        }
    }

    public void onResult(long fileid, EncryptResult result) {
        if (null != listener) {
            listener.onFinished(result, fileid);
        }
    }
}
