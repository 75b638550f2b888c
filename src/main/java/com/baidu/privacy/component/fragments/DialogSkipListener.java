/*
 * A click only closes the dialog; dismiss() is the single step it takes.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * skip dialog listener
 */
class DialogSkipListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;
    
    DialogSkipListener(TipDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // No setting is saved and no navigation follows the dismissal.
        dialog.dismiss();
    }
}
