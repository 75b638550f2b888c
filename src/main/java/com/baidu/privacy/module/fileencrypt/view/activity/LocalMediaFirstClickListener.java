package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

/**
 * Select-all is delegated to the presenter, which owns selection state, so this listener keeps
 * none.
 */
class LocalMediaFirstClickListener implements View.OnClickListener {
    final LocalMediaActivity activity;

    LocalMediaFirstClickListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.selectAll();
    }
}
