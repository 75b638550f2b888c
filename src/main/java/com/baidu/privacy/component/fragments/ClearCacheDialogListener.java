/*
 * Handles a click by closing the stored dialog and then asking the AppSettings singleton to
 * request device administration for the stored context.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.privacy.util.AppSettings;

class ClearCacheDialogListener implements OnClickListener {
    final AlertDialog dialog;
    final Context context;
    final TipDialogFragment fragment;
    
    ClearCacheDialogListener(TipDialogFragment fragment, AlertDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Runs after dismissal, so the request starts with the dialog already closed.
        AppSettings.getInstance().requestDeviceAdmin(context);
    }
}
