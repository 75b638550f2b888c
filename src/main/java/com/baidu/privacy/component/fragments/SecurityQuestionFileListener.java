/*
 * Closes the dialog, sends an event through DataReporter, and then calls fragment.navigateTo with
 * SetSecurityQuestionsActivity and FileFragmentActivity.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.FileFragmentActivity;
import com.baidu.security.datareport.DataReporter;

/**
 * file to security question listener
 */
class SecurityQuestionFileListener implements OnClickListener {
    final AlertDialog dialog;
    final TipDialogFragment fragment;
    
    SecurityQuestionFileListener(TipDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        
        // Uses the same report code 1160 as the settings listener but with the payload {1160011,
        // 1}, so the two clicks send different data.
        DataReporter.getInstance().report(1160, 
                new Object[]{1160011, 1});
        
        // No activity is finished here, unlike in the settings variant.
        fragment.navigateTo(SetSecurityQuestionsActivity.class, FileFragmentActivity.class);
    }
}
