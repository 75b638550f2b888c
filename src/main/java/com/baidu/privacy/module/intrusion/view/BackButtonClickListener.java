/*
 * Back button handler for the intrusion activity. In selection mode a press leaves that mode by
 * cancelling the presenter's edit and clearing the flag, and otherwise it acts as the system back
 * key.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final IntrusionFragmentActivity activity;

    BackButtonClickListener(IntrusionFragmentActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View unused) {
        if (activity.selectionMode.isSet()) {
            activity.presenter.cancelEdit();
            activity.selectionMode.clear();
        } else {
            activity.onBackPressed();
        }
    }
}
