/*
 * Toggles selection of the file on the preview pager's current page. If selectedItems holds it, it
 * is removed; otherwise it is added. The checked flag and checkbox icon follow, and
 * updateDecryptButton then refreshes the decrypt button.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

import com.baidu.privacy.R;

class PreviewCheckboxClickListener implements View.OnClickListener
{
    final PrivacyIVAPreViewActivity activity;

    PreviewCheckboxClickListener(PrivacyIVAPreViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The current page index is read from mPager on each use, so items must line up with the
        // pager's pages.
        if (this.activity.selectedItems.contains(this.activity.items.get(this.activity.mPager.getCurrentItem())))
        {
            this.activity.selectedItems.remove(this.activity.items.get(this.activity.mPager.getCurrentItem()));
            this.activity.checked = false;
            this.activity.selectImageView.setImageResource(R.drawable.checkbox_unselected);
        }
        else
        {
            this.activity.selectedItems.add(this.activity.items.get(this.activity.mPager.getCurrentItem()));
            this.activity.checked = true;
            this.activity.selectImageView.setImageResource(R.drawable.checkbox_selected);
        }
        this.activity.updateDecryptButton();
    }
}
