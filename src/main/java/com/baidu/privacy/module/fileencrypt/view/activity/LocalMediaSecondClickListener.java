/*
 * Asks the local media presenter to toggle select-all; the presenter decides what the selection
 * becomes.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class LocalMediaSecondClickListener implements View.OnClickListener {
    final LocalMediaActivity activity;

    LocalMediaSecondClickListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.toggleSelectAll();
    }
}
