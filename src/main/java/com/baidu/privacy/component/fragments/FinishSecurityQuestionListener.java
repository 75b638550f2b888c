/*
 * A click dismisses the dialog and ends the host screen only when the stored context is a
 * SetSecurityQuestionsActivity.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;

/**
 * finish activity dialog listener in security question
 */
class FinishSecurityQuestionListener implements OnClickListener {
    final AlertDialog dialog;
    final Context context;
    final TipDialogFragment fragment;
    
    FinishSecurityQuestionListener(TipDialogFragment fragment, AlertDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    // finish the activity
    @Override
    public void onClick(View v) {
        // Dismissal is unconditional and happens before the type check.
        dialog.dismiss();
        // finish() only schedules the activity to close. Contexts of other types are left
        // untouched.
        if (context instanceof SetSecurityQuestionsActivity) {
            ((SetSecurityQuestionsActivity)context).finish();
        }
    }
}
