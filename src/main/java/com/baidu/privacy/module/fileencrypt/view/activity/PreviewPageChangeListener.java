/*
 * Reacts only when the preview pager selects a new page. It updates the selection state for that
 * page's index, then the toolbar visibility. Scroll callbacks are ignored.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener
{
    final PrivacyIVAPreViewActivity activity;

    PreviewPageChangeListener(PrivacyIVAPreViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int arg0)
    {
        // The selection is updated before the toolbar, so the toolbar update sees the state for
        // the new page.
        this.activity.updateSelection(arg0);
        this.activity.updateToolbarVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }
}
