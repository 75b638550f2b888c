/*
 * Reports one batch file's end back to EncryptPresenter: onFinished posts message 1011 through the
 * presenter's handler, with arg1 set to the result ordinal and obj a one-element array holding the
 * file. Progress ticks are ignored.
 */
package com.baidu.privacy.module.fileencrypt.presenter;

import android.os.Message;

import com.baidu.privacy.modal.FileProgressListener;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.EncryptResult;

class EncryptProgressCallback implements FileProgressListener {
    final EncryptFileInfo file;
    final EncryptPresenter presenter;

    EncryptProgressCallback(EncryptPresenter presenter, EncryptFileInfo file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinished(EncryptResult result) {
        Message msg = presenter.handler.obtainMessage(1011);
        msg.arg1 = result.ordinal();
        msg.obj = new Object[] { file };
        presenter.handler.sendMessage(msg);
    }
}
