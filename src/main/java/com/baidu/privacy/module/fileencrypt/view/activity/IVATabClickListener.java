/*
 * Handles the tab's back control on the multimedia screen. It closes the menu, then either
 * finishes the presenter's decrypt state and leaves selection mode, or runs the activity's back
 * handling.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class IVATabClickListener implements View.OnClickListener {
    final IVAFragmentActivity activity;

    IVATabClickListener(IVAFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMenuOpen(false);
        if (activity.selectionMode.isSet()) {
            activity.presenter.finishDecrypt();
            activity.exitSelectionMode();
        } else {
			activity.handleBack();
		}
    }
}
