/*
 * Click handler that closes a TipDialogFragment's dialog and opens SettingActivity through the
 * owner's navigateTo.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.privacy.module.setting.view.SettingActivity;

class DismissAndOpenSettingsListener implements View.OnClickListener {

    /**
     * The owner does the navigation, and its attached activity supplies the class that is passed
     * along, so it must still be attached on click.
     */
    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissAndOpenSettingsListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Dismisses first; the second argument is the host activity's class.
        owner.navigateTo(SettingActivity.class, owner.getActivity().getClass());
    }
}
