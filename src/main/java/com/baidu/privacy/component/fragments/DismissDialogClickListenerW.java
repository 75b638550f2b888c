/*
 * Click handler that only dismisses its AlertDialog. It also keeps a reference to the
 * TipDialogFragment that created it.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListenerW implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissDialogClickListenerW(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
