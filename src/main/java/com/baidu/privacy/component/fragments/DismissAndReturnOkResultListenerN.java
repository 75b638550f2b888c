/*
 * Click handler that dismisses the dialog and reports RESULT_OK to the owner's target fragment.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class DismissAndReturnOkResultListenerN implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissAndReturnOkResultListenerN(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The request code is the owner's target request code and the data is the host activity's
        // intent. A missing target fragment makes this throw NullPointerException.
        owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_OK,
                        owner.getActivity().getIntent());
    }
}
