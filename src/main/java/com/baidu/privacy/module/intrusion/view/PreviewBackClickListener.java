/*
 * Back button handler for the preview activity that behaves exactly like the system back key.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;

class PreviewBackClickListener implements View.OnClickListener {
    final IntrusionPreViewActivity activity;

    PreviewBackClickListener(IntrusionPreViewActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View unused) {
        activity.onBackPressed();
    }
}
