/*
 * Select button handler in the preview that toggles the current pager item's membership in the
 * activity's selectedItems list. It mirrors the result in the activity's selected flag and the
 * checkbox image.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;

import com.baidu.privacy.R;

class PreviewSelectClickListener implements View.OnClickListener {
    final IntrusionPreViewActivity activity;

    PreviewSelectClickListener(IntrusionPreViewActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View arg0) {
        // contains and remove compare by equality, and remove drops only the first matching entry.
        if (activity.selectedItems.contains(activity.items
                .get(activity.pager.getCurrentItem()))) {
            activity.selectedItems.remove(activity.items.get(
                    activity.pager.getCurrentItem()));
            activity.selected = false;
            activity.selectButton
                    .setImageResource(R.drawable.checkbox_unselected);
        } else {
            // add appends without its own duplicate check; the contains test above keeps the
            // record from being added twice.
            activity.selectedItems.add(activity.items.get(activity.pager
                    .getCurrentItem()));
            activity.selected = true;
            activity.selectButton
                    .setImageResource(R.drawable.checkbox_selected);
        }
    }
}
