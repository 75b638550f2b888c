package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

/**
 * closes the dialog when clicked.
 */
class DismissDialogClickListenerO implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    /**
     * Constructs an instance of {@link DismissDialogClickListenerO}
     * 
     * @param dialog
     *            the dialog to close.
     */
    DismissDialogClickListenerO(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; any button carrying this listener simply closes the dialog.
        dialog.dismiss();
    }
}
