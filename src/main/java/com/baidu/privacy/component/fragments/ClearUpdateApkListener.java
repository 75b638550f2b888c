/*
 * Installs a downloaded update on click. It closes the dialog, reads the APK path saved under
 * UPDATE_APK_PATH, passes that path to ApkInstaller, calls install, and then sets HAVE_NEW_VERSION
 * to FALSE.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.privacy.util.ApkInstaller;
import com.baidu.privacy.util.AppSettings;

/**
 * install update apk listener
 */
class ClearUpdateApkListener implements OnClickListener {
    final AlertDialog dialog;
    final Context context;
    final TipDialogFragment fragment;
    
    ClearUpdateApkListener(TipDialogFragment fragment, AlertDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
        // The path must be set before install runs. Any exception stops the sequence before the
        // flag is reset, so HAVE_NEW_VERSION keeps its old value; the error is only printed.
        try {
            // get the path of the downloaded update file
            ApkInstaller.setApkPath(AppSettings.getInstance().getSetting(context,
                    "UPDATE_APK_PATH"));
            // install
            ApkInstaller.install(context);
            
            // clear the flag
            AppSettings.getInstance().saveSetting(context, 
                    "HAVE_NEW_VERSION", 
                    "FALSE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
