/*
 * Although the name says exit, a click here only dismisses the dialog; no activity is finished.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * exit dialog listener
 */
class DialogExitListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;
    
    DialogExitListener(TipDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // Dismissing leaves the host activity and the fragment's state as they were.
        dialog.dismiss();
    }
    
}
