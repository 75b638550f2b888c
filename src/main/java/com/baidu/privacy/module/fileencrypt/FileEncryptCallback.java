package com.baidu.privacy.module.fileencrypt;

import android.os.Message;

import com.baidu.privacy.modal.FileProgressListener;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

class FileEncryptCallback implements FileProgressListener {

    final FileEncryptManager manager;
    final EncryptFileInfo spaceInfo;

    FileEncryptCallback(FileEncryptManager manager, EncryptFileInfo spaceInfo) {
        this.manager = manager;
        this.spaceInfo = spaceInfo;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinished(EncryptResult res) {
        Message msg = manager.handler
                .obtainMessage(FileEncryptManager.messageWhat);
        // The manager treats 0 as success, so reordering EncryptResult changes how each result is
        // counted.
        msg.arg1 = res.ordinal();
        // The record lets the manager count results by type.
        msg.obj = new Object[]{spaceInfo};
        manager.handler.sendMessage(msg);
    }
}
