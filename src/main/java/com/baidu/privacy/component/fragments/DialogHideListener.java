/*
 * Hides the dialog by calling dismiss() rather than hide(), so the dialog is closed on click and
 * not kept hidden for reuse.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * hide dialog listener
 */
class DialogHideListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;
    
    DialogHideListener(TipDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
