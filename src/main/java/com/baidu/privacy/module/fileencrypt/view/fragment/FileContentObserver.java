/*
 * Observes the file table for FileFragment and refreshes the list on each change.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.database.ContentObserver;
import android.os.Handler;

class FileContentObserver extends ContentObserver {

    final FileFragment fragment;

    FileContentObserver(FileFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Presenter state is reset before the adapter is notified, so the redrawn rows read the
        // fresh state.
        fragment.presenter.resetState();
        fragment.adapter.notifyDataSetChanged();
    }
}
