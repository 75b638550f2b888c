package com.baidu.privacy.component.fragments;

import android.view.View;
import android.widget.CheckBox;

/**
 * check-box click event listener
 */
class ToggleCheckBoxClickListenerF implements View.OnClickListener {

    final TipDialogFragment owner;

    final CheckBox checkBox;

    /**
     * Constructs an instance of {@link ToggleCheckBoxClickListenerF}
     * 
     * @param checkBox
     *            the check box to toggle.
     */
    ToggleCheckBoxClickListenerF(TipDialogFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Inverts the current state on every click, so two clicks leave the box as it started.
        checkBox.setChecked(!checkBox.isChecked());
    }
}
