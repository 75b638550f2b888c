package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

/**
 * closes the dialog when clicked.
 */
class DismissDialogClickListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    /**
     * Constructs an instance of {@link DismissDialogClickListener}
     * 
     * @param dialog
     *            the dialog to close.
     */
    DismissDialogClickListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The clicked view is ignored, so any button of this dialog can share this listener to
        // close it.
        dialog.dismiss();
    }
}
