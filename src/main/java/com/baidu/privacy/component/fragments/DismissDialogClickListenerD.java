package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

/**
 * closes the dialog when clicked.
 */
class DismissDialogClickListenerD implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    /**
     * Constructs an instance of {@link DismissDialogClickListenerD}
     * 
     * @param dialog
     *            the dialog to close.
     */
    DismissDialogClickListenerD(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This listener only closes the dialog; it writes no setting and sends no result.
        dialog.dismiss();
    }
}
