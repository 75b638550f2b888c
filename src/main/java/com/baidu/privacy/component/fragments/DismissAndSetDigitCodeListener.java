/*
 * Click handler that closes the dialog and opens SetDigitCodeActivity through the owner's
 * navigateForResult, passing the host activity's class and request code 1.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.privacy.module.authenticate.digitcode.View.SetDigitCodeActivity;

class DismissAndSetDigitCodeListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissAndSetDigitCodeListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // getActivity() must be non-null at click time, because its class is read here.
        owner.navigateForResult(SetDigitCodeActivity.class, owner.getActivity().getClass(), 1);
    }
}
