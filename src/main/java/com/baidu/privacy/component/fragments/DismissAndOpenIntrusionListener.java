/*
 * Click handler for a TipDialogFragment button. It dismisses the dialog, then has the owner
 * navigate to IntrusionFragmentActivity, passing the host activity's class as the second class.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.privacy.module.intrusion.view.IntrusionFragmentActivity;

class DismissAndOpenIntrusionListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissAndOpenIntrusionListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // getActivity() must be non-null at click time, since its class is read here.
        owner.navigateTo(IntrusionFragmentActivity.class, owner.getActivity().getClass());
    }
}
