/*
 * Only outside selection mode, this fills the shared menu fragment with the "multimedia" entries,
 * the current sort type and 3, then toggles the menu. In selection mode the click is ignored.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class IVAEncryptClickListener implements View.OnClickListener {
    final IVAFragmentActivity activity;

    IVAEncryptClickListener(IVAFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.selectionMode.isSet()) {
            activity.menuFragment.showMenuWithSort("multimedia", activity.getSortType(), 3);
            activity.toggleMenu();
        }
    }
}
