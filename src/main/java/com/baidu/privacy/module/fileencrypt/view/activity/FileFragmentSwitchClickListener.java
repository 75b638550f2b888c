/*
 * Handles the select-all switch on the file screen. It always closes the menu first. In selection
 * mode it toggles select-all in the presenter, then syncs the checkbox, the button count and the
 * list adapter. Outside selection mode it reports an event and enters selection mode, but only
 * when the presenter's file count is non-zero.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

import com.baidu.security.datareport.DataReporter;

class FileFragmentSwitchClickListener implements View.OnClickListener {
    final FileFragmentActivity activity;

    FileFragmentSwitchClickListener(FileFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMenuOpen(false);

        if (activity.selectionMode.isSet()) {
            // Clearing both animations lets the icon switch triggered by the following updates
            // appear at once instead of animating.
            activity.moveIcon.setInAnimation(null);
            activity.moveIcon.setOutAnimation(null);
            activity.presenter.toggleSelectAll();
            // The checkbox is synced only after toggleSelectAll has filled the selection.
            activity.syncCheckbox();
            activity.fileFragment.updateButton(activity.presenter.getSelectedCount());
            activity.fileFragment.notifyAdapterChanged();
        } else if (activity.presenter.getFileCount() != 0) {
            DataReporter.getInstance().report(1080, new Object[]{1080024, 1});
            activity.enterSelectionMode();
        }
    }
}
