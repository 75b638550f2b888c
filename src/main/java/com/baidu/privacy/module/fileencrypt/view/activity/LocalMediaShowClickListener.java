package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class LocalMediaShowClickListener implements View.OnClickListener {
    final LocalMediaActivity activity;

    LocalMediaShowClickListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    /**
     * The overlay is shown only after registerListeners() returns. If it throws, the overlay stays
     * hidden.
     */
    @Override
    public void onClick(View v) {
        activity.presenter.registerListeners();
        activity.unclickableLayout.setVisibility(View.VISIBLE);
    }
}
