package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class LocalMediaShowClickListener implements View.OnClickListener {
    final LocalMediaActivity activity;

    LocalMediaShowClickListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    /**
     * The overlay is shown only after refresh() returns. If refresh throws, the overlay stays
     * hidden.
     */
    @Override
    public void onClick(View v) {
        activity.presenter.refresh();
        activity.unclickableLayout.setVisibility(View.VISIBLE);
    }
}
