/*
 * Closes the dialog and, if the fragment has a target fragment, calls that target's
 * onActivityResult with RESULT_OK.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * ok button click listener
 */
class TargetResultOkAltListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;
    
    TargetResultOkAltListener(TipDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        
        // report the result to the target fragment
        if (null != fragment.getTargetFragment()) {
            // Passes the fragment's target request code and the host activity's own intent as the
            // result data. The fragment must still be attached for getActivity() to return that
            // activity.
            fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(),
                     Activity.RESULT_OK, fragment.getActivity().getIntent());
        }
    }
}
