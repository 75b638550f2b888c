/*
 * Closes its AlertDialog when the attached view is clicked.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * Dismiss dialog listener.
 */
class DialogDismissListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;
    
    /**
     * Takes the owning fragment and the dialog to close; neither can be swapped later because both
     * fields are final.
     */
    DialogDismissListener(TipDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
  
}
