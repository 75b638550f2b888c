/*
 * Closes the dialog and, when the context is a SetPatternCodeActivity, finishes that activity.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity;

/**
 * finish activity dialog listener in pattern code
 */
class FinishPatternCodeAltListener implements OnClickListener {
    final AlertDialog dialog;
    final Context context;
    final TipDialogFragment fragment;
    
    FinishPatternCodeAltListener(TipDialogFragment fragment, AlertDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    // finish the activity
    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, before the activity is asked to finish.
        dialog.dismiss();
        // The instanceof check lets this listener run in any context. For any other context the
        // click only closes the dialog, and no cast is attempted.
        if (context instanceof SetPatternCodeActivity) {
            ((SetPatternCodeActivity)context).finish();
        }
    }
}
