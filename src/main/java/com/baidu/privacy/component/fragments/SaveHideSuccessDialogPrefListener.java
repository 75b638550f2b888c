/*
 * Click handler that closes the dialog and stores its check box's state through AppSettings under
 * HAVESHOWTURNHIDESUCCESSDIALOG, as the string TRUE or FALSE.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.util.AppSettings;

class SaveHideSuccessDialogPrefListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    final CheckBox checkBox;

    final Context context;

    SaveHideSuccessDialogPrefListener(TipDialogFragment owner, AlertDialog dialog,
            CheckBox checkBox, Context context) {
        this.owner = owner;
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Each click writes one of the two values, so the setting always matches the box's state
        // at the last click, including a change back to FALSE.
        if (checkBox.isChecked()) {
            AppSettings.getInstance().saveSetting(context, "HAVESHOWTURNHIDESUCCESSDIALOG",
                            "TRUE");
        } else {
            AppSettings.getInstance().saveSetting(context, "HAVESHOWTURNHIDESUCCESSDIALOG",
                            "FALSE");
        }
    }
}
