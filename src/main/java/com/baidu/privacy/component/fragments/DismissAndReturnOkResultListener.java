/*
 * Click handler that closes the dialog and delivers RESULT_OK to the owner's target fragment.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class DismissAndReturnOkResultListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissAndReturnOkResultListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Passes the owner's target request code and the host activity's intent. The owner must
        // have had setTargetFragment called, or this throws NullPointerException.
        owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_OK,
                        owner.getActivity().getIntent());
    }
}
