/*
 * Handles the tab's back control on the file screen. It closes the menu, then either resets the
 * presenter and leaves selection mode, or, outside selection mode, runs the activity's own back
 * handling.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class FileFragmentTabClickListener implements View.OnClickListener {
    final FileFragmentActivity activity;

    FileFragmentTabClickListener(FileFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMenuOpen(false);
        if (activity.selectionMode.isSet()) {
            activity.presenter.reset();
            activity.exitSelectionMode();
        } else {
            activity.handleBack();
        }
    }
}
