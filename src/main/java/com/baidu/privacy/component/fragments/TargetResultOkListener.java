/*
 * An OK click closes the dialog, then reports RESULT_OK to the target fragment when one is set.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * ok button click listener
 */
class TargetResultOkListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;

    TargetResultOkListener(TipDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // With no target fragment set, the click only closes the dialog.
        if (null != fragment.getTargetFragment()) {
            // The request code is the one given to setTargetFragment, and the result data is the
            // host activity's intent.
            fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(),
                    Activity.RESULT_OK, fragment.getActivity().getIntent());
        }
    }
}
