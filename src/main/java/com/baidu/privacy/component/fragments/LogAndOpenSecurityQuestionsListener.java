/*
 * Click handler that reports a fixed event through DataReporter, dismisses the dialog, then has
 * the owner open SetSecurityQuestionsActivity.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.privacy.component.activity.LockActivity;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.security.datareport.DataReporter;

class LogAndOpenSecurityQuestionsListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    LogAndOpenSecurityQuestionsListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Add data info
        DataReporter.getInstance().report(1160,
                        new Object[] {1160014,
                                1});

        // Here the report is sent before the dismiss. The second class passed on is LockActivity
        // rather than the host activity's class.
        dialog.dismiss();
        owner.navigateTo(SetSecurityQuestionsActivity.class, LockActivity.class);
    }
}
