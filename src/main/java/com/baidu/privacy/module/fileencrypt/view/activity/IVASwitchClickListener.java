/*
 * Handles the select-all switch on the multimedia screen. In selection mode it toggles select-all
 * without icon animation, then syncs the checkbox, button count and adapter. Otherwise it reports
 * an event and enters selection mode.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

import com.baidu.security.datareport.DataReporter;

class IVASwitchClickListener implements View.OnClickListener {
    final IVAFragmentActivity activity;

    IVASwitchClickListener(IVAFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectionMode.isSet()) {
            activity.moveIcon.setInAnimation(null);
            activity.moveIcon.setOutAnimation(null);
            activity.presenter.toggleSelectAll();
            activity.syncCheckbox();
            activity.mediaFragment.updateButton(activity.presenter.getSelectedCount());
            activity.mediaFragment.notifyAdapterChanged();
        } else {
            // With no files and no selection mode, the click returns here, before the menu is
            // closed at the end.
            if (activity.presenter.getFileCount() == 0) {
                return;
            }

            DataReporter.getInstance().report(1080, new Object[]{1080024, 1});
            activity.enterSelectionMode();
        }

        activity.setMenuOpen(false);
    }
}
