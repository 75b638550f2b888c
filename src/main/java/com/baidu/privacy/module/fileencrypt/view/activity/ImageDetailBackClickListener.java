/*
 * Sends the image detail screen's back icon through the activity's normal back-press handling, the
 * same path as the system back key.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class ImageDetailBackClickListener implements View.OnClickListener {
    final ImageDetailActivity activity;

    ImageDetailBackClickListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
