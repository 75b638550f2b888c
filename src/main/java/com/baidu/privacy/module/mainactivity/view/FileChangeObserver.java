/*
 * Refreshes the main screen's file counts when observed content changes, delivering onChange
 * through the given Handler.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.database.ContentObserver;
import android.os.Handler;

class FileChangeObserver extends ContentObserver {
    FileChangeObserver(MainActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The lists are sorted first so the two counts and the header text below read the updated
        // lists; selfChange is not consulted.
        activity.presenter.clearFileCaches();
        activity.updateIvaNum(activity.presenter.getFileCount());
        activity.updateFileNum(activity.presenter.getEncryptedFileCount());
        activity.refreshHeaderText();
    }

    final MainActivity activity;
}
