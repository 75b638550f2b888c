/*
 * Preview task for a position; progress is ignored. onResult reports the stored newName, not the
 * id, to the listener when one is set.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public class RenameTask extends FileTaskBase {

    protected RenameTask() {
    }

    public NameResultListener listener;
    public long position;
    public String newName;

    @Override
    public void onProgress(int persent) {
    }

    public void onResult(long id, EncryptResult result) {
        if (null != listener) {
            listener.onFinished(result, newName);
        }
    }
}
