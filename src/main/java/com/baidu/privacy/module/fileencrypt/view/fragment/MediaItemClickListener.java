package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click handler for the media grid that asks the presenter to open the tapped item.
 */
class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final ImageVedioAudioFragment fragment;

    MediaItemClickListener(ImageVedioAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Unlike the file list, this click sets no refresh flag before opening the item.
        fragment.presenter.openFile(position);
    }
}
