/*
 * Page listener for the preview pager that only reacts to page selection. It marks the record at
 * the pager's current item as read in the shared config, shows the item at the new position and
 * refreshes the select button.
 */
package com.baidu.privacy.module.intrusion.view;

import android.support.v4.view.ViewPager;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.intrusion.IntrusionRecordSnapshot;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final IntrusionPreViewActivity activity;

    PreviewPageChangeListener(IntrusionPreViewActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onPageScrollStateChanged(int unusedInt) {
    }

    @Override
    public void onPageScrolled(int unusedInt, float arg1, int unusedInt2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The record id is taken from the pager's current item, not from the position argument.
        AppMain.getComponents().config.markAsRead(((IntrusionRecordSnapshot) activity.items
                .get(activity.pager.getCurrentItem())).getId());
        activity.showItem(position);
        activity.updateSelectButton();
    }
}
