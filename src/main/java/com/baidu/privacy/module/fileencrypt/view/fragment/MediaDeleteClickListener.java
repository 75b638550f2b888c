package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;

class MediaDeleteClickListener implements View.OnClickListener {

    final ImageVedioAudioFragment fragment;

    MediaDeleteClickListener(ImageVedioAudioFragment imageVedioAudioFragment) {
        fragment = imageVedioAudioFragment;
    }

    /**
     * The host's notification manager is initialised before decryption of the selected items
     * begins.
     */
    @Override
    public void onClick(View v) {
        fragment.listener.initNotificationManager();
        fragment.presenter.decryptSelected();
    }
}
