package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;

class FileDeleteClickListener implements View.OnClickListener {

    final FileFragment fragment;

    FileDeleteClickListener(FileFragment fileFragment) {
        fragment = fileFragment;
    }

    /**
     * The host is notified first, then the presenter encrypts the selected files.
     */
    @Override
    public void onClick(View v) {
        fragment.listener.onDeleteRequested();
        fragment.presenter.encryptSelected();
    }
}
