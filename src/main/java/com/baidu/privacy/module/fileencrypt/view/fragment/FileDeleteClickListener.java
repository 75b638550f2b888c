package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;

class FileDeleteClickListener implements View.OnClickListener {

    final FileFragment fragment;

    FileDeleteClickListener(FileFragment fileFragment) {
        fragment = fileFragment;
    }

    /**
     * The host is notified first, then the presenter decrypts the selected files back out of the
     * box (the button reads 还原, restore).
     */
    @Override
    public void onClick(View v) {
        fragment.listener.onDeleteRequested();
        fragment.presenter.decryptSelected();
    }
}
