package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;

class MediaDeleteClickListener implements View.OnClickListener {

    final ImageVedioAudioFragment fragment;

    MediaDeleteClickListener(ImageVedioAudioFragment imageVedioAudioFragment) {
        fragment = imageVedioAudioFragment;
    }

    /**
     * The host marks the run as busy and shows its overlay before decryption of the selected items
     * begins.
     */
    @Override
    public void onClick(View v) {
        fragment.listener.onDeleteRequested();
        fragment.presenter.decryptSelected();
    }
}
