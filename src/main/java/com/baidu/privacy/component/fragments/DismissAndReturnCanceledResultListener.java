/*
 * Click handler that closes the dialog and delivers RESULT_CANCELED to the owner's target
 * fragment.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class DismissAndReturnCanceledResultListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissAndReturnCanceledResultListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Uses the owner's target request code and the host activity's intent as the data. The
        // owner needs a target fragment set through setTargetFragment, or this throws
        // NullPointerException.
        owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_CANCELED,
                        owner.getActivity().getIntent());
    }
}
