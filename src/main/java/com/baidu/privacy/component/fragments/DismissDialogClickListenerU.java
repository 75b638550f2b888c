package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

/**
 * closes the dialog when clicked.
 */
class DismissDialogClickListenerU implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;
    /**
     * Constructs an instance of {@link DismissDialogClickListenerU}
     * 
     * @param dialog
     *            the dialog to close.
     */
    DismissDialogClickListenerU(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * The clicked view is ignored; whichever button carries this listener, a click only closes the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        // Dismiss the dialog
        dialog.dismiss();
    }
}
