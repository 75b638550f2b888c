/*
 * Click handler that dismisses the dialog and reports RESULT_CANCELED straight to the owner's
 * target fragment.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class DismissAndReturnCanceledResultListenerP implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissAndReturnCanceledResultListenerP(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The request code comes from the owner's target request code and the data is the host
        // activity's intent. If no target fragment was set, getTargetFragment() is null and this
        // call fails.
        owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_CANCELED,
                        owner.getActivity().getIntent());
    }
}
