/*
 * Pager adapter for the preview screen that builds a new PreviewImageFragment for each position
 * requested. The page count is fixed at construction.
 */
package com.baidu.privacy.module.intrusion.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed for the adapter's lifetime; if the items list later changes size, the pager still
     * reports this count.
     */
    private final int count;
    final IntrusionPreViewActivity activity;

    public PreviewPagerAdapter(IntrusionPreViewActivity activity2,
            android.support.v4.app.FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.activity = activity2;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewImageFragment.newInstance(position);
    }
}
