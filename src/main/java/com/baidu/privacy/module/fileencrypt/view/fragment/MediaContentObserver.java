package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observes the file table for ImageVedioAudioFragment and refreshes the grid on each change.
 */
class MediaContentObserver extends ContentObserver {

    final ImageVedioAudioFragment fragment;

    MediaContentObserver(ImageVedioAudioFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Presenter state is reset before the adapter redraws, so the cells read the fresh state.
        fragment.presenter.resetState();
        fragment.adapter.notifyDataSetChanged();
    }
}
