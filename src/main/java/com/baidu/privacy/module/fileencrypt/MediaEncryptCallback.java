package com.baidu.privacy.module.fileencrypt;

import android.os.Message;

import com.baidu.privacy.modal.FileResultListener;
import com.baidu.privacy.util.Logger;

class MediaEncryptCallback implements FileResultListener {

    final MediaEncryptManager manager;
    final String mimeType;
    final int index;

    MediaEncryptCallback(MediaEncryptManager manager, String mimeType, int index) {
        this.manager = manager;
        this.mimeType = mimeType;
        this.index = index;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinished(EncryptResult res, long size) {
        Message msg = manager.handler.obtainMessage(MediaEncryptManager.messageWhat);
        msg.arg1 = res.ordinal();
        // The size is narrowed to int, so sizes above 2^31-1 do not survive the cast.
        msg.arg2 = (int) (size);
        // The label lets the manager count by type; the index identifies the item's position in
        // the submitted list.
        msg.obj = new Object[]{mimeType, index};
        Logger.debug(MediaEncryptManager.TAG, "dev media msg index is :" + index);
        manager.handler.sendMessage(msg);
    }

}
