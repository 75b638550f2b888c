/*
 * Closes the dialog it was given when its view is clicked; the click has no other effect.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * back dialog listener
 */
class DialogBackListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;
    
    /**
     * The dialog passed here is the one every click dismisses.
     */
    DialogBackListener(TipDialogFragment fragment ,AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
