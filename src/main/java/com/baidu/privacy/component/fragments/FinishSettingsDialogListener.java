/*
 * On click, finishes the host Activity, sends a DataReporter event, dismisses the dialog, and
 * calls fragment.navigateTo with the SetSecurityQuestionsActivity and SettingActivity classes.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.module.setting.view.SettingActivity;
import com.baidu.security.datareport.DataReporter;

/**
 * finish activity dialog ok listener
 */
class FinishSettingsDialogListener implements OnClickListener {
    final AlertDialog dialog;
    final Context context;
    final TipDialogFragment fragment;
    
    FinishSettingsDialogListener(TipDialogFragment fragment, Context context, AlertDialog dialog) {
        this.fragment = fragment;
        this.context = context;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        ((Activity) context).finish();
        
        // finish() above only schedules the activity to close, so this report, the dismissal and
        // the navigation all still run in the same click. The codes 1160 and {1160002, 1} are
        // passed exactly as written.
        DataReporter.getInstance().report(1160, 
                new Object[]{1160002, 1});
        
        dialog.dismiss();
        fragment.navigateTo(SetSecurityQuestionsActivity.class, SettingActivity.class);
    }
}
