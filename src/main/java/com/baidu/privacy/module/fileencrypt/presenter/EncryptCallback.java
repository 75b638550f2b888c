/*
 * Returns a preview result to EncryptPresenter as message 1008: arg1 is the result ordinal and obj
 * holds the preview path, the lower-cased text after the origin path's last dot, and the file tag,
 * in that order, which onMessage reads by position.
 */
package com.baidu.privacy.module.fileencrypt.presenter;

import android.os.Message;

import com.baidu.privacy.modal.NameResultListener;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.EncryptResult;

class EncryptCallback implements NameResultListener {
    final EncryptPresenter presenter;
    final EncryptFileInfo file;

    EncryptCallback(EncryptPresenter presenter, EncryptFileInfo file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void onFinished(EncryptResult result, String path) {
        Message msg = presenter.handler.obtainMessage(1008);
        msg.arg1 = result.ordinal();
        Object[] aObj = new Object[3];
        aObj[0] = path;
        // Without a dot, lastIndexOf gives -1 and the whole origin path, lower-cased, is sent.
        aObj[1] = file.getOriginPath().substring(file.getOriginPath().lastIndexOf(".")+1).toLowerCase();
        aObj[2] = file.getFileTag();
        msg.obj = aObj;
        presenter.handler.sendMessage(msg);
    }
}
