/*
 * Handles taps on the toolbar check icon. It opens all list menus, adjusts the selection in remove
 * mode, and then hands the tap to imageView5_OnClick to update the icon and mode.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

    final AppLockMgrActivity activity;

    SelectAllClickListener(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public void onClick(View v) {
        activity.lockFragment.openAllMenus();
        // The literal must match the activity's REMOVE_STATE value. Clearing both switcher
        // animations makes the following icon change appear at once. setAllSelected receives the
        // negation of hasSelection.
        if (activity.state != null && activity.state.equals("REMOVESTATE")) {
            activity.checkSwitcher.setInAnimation(null);
            activity.checkSwitcher.setOutAnimation(null);
            activity.lockFragment.setAllSelected(
                    !activity.lockFragment.hasSelection());
        }
        activity.imageView5_OnClick(v);
    }
}
