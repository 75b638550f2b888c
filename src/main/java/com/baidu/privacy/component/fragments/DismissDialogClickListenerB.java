package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

/**
 * closes the dialog when clicked.
 */
class DismissDialogClickListenerB implements View.OnClickListener {

    final TipDialogFragment owner;
    final AlertDialog dialog;
    /**
     * Constructs an instance of {@link DismissDialogClickListenerB}
     * 
     * @param dialog
     *            the dialog to close.
     */
    DismissDialogClickListenerB(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Whichever view carries this listener, the only effect of a click is closing the dialog.
        dialog.dismiss();
    }
}
