/*
 * Click handler that closes the dialog and then has the owning TipDialogFragment navigate to
 * SetSecurityQuestionsActivity. The host activity's class is the second argument, so getActivity()
 * must be non-null when the click arrives.
 */
package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;

class DismissAndOpenSecurityQuestionsListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    DismissAndOpenSecurityQuestionsListener(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.navigateTo(SetSecurityQuestionsActivity.class, owner.getActivity().getClass());
    }
}
