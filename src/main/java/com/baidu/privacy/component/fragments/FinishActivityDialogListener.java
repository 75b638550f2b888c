/*
 * On click, ends the hosting activity and then closes the dialog.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * finish activity dialog ok listener
 */
class FinishActivityDialogListener implements OnClickListener {
    final AlertDialog dialog;
    final Context context;
    final TipDialogFragment fragment;
    
    FinishActivityDialogListener(TipDialogFragment fragment, Context context, AlertDialog dialog) {
        this.fragment = fragment;
        this.context = context;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        ((Activity) context).finish();
        // Runs after finish(), which only schedules the activity to close. The context must be an
        // Activity; otherwise the cast above throws and the dialog stays open.
        dialog.dismiss();
    }
}
