/*
 * Dismisses the stored dialog each time the view it is attached to is clicked.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * cancel dialog listener
 */
class DialogCancelListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;
    
    DialogCancelListener(TipDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // Dismissal is the whole action; no result is passed back to the fragment or its activity.
        dialog.dismiss();
    }
   
}
