package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

/**
 * The close icon: the presenter leaves the picker, and checkFileTypes tells whether the vault
 * behind it has any images or videos to show.
 */
class LocalMediaFirstClickListener implements View.OnClickListener {
    final LocalMediaActivity activity;

    LocalMediaFirstClickListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.checkFileTypes();
    }
}
