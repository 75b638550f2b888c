/*
 * Click handler that dismisses the dialog, reports one fixed event through DataReporter, and then
 * has the owner open SetSecurityQuestionsActivity.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.privacy.module.appmgr.view.AppLockMgrActivity;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.security.datareport.DataReporter;

class LogAndOpenSecurityQuestionsAfterAppLockListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    LogAndOpenSecurityQuestionsAfterAppLockListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Add data info
        DataReporter.getInstance().report(1160,
                        new Object[] {1160005,
                                1});
        // The second class is fixed to AppLockMgrActivity instead of the host activity's class, so
        // no attached activity is needed for this call.
        owner.navigateTo(SetSecurityQuestionsActivity.class, AppLockMgrActivity.class);
    }
}
