/*
 * Edit button handler for the intrusion activity with two roles. Outside selection mode it enters
 * that mode, but only when the presenter has items. Inside selection mode it toggles select-all in
 * the presenter. It then updates the check icon, the fragment's delete-button count and the list
 * to match.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {
    final IntrusionFragmentActivity activity;

    EditToggleClickListener(IntrusionFragmentActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectionMode.isSet()) {
            // Both animations are cleared so the check icon switches at once instead of animating.
            activity.checkIcon.setInAnimation(null);
            activity.checkIcon.setOutAnimation(null);
            activity.presenter.toggleSelectAll();
            activity.setCheckIcon(activity.presenter.isAllSelected());
            activity.listFragment.updateDeleteButton(activity.presenter
                    .getSelectedCount());
            activity.listFragment.refreshList();
        } else {
            // With an empty list the click does nothing.
            if (activity.presenter.hasItems()) {
                activity.selectionMode.set();
            }
        }
    }
}
