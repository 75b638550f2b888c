package com.baidu.privacy.component.fragments;

import android.view.View;
import android.widget.CheckBox;

/**
 * Toggles the given check box on each click, whatever view this listener is attached to.
 */
class ToggleCheckBoxClickListener implements View.OnClickListener {

    final TipDialogFragment owner;

    final CheckBox checkBox;

    /**
     * Constructs an instance of {@link ToggleCheckBoxClickListener}
     * 
     * @param checkBox
     *            the check box to toggle.
     */
    ToggleCheckBoxClickListener(TipDialogFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
