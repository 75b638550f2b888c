/*
 * Edit button handler that first tells the host, through the fragment's FragmentActions listener,
 * that edit mode toggled, and then asks the presenter to start deletion.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;

class FragmentEditClickListener implements View.OnClickListener {
    final IntrusionFragment fragment;

    FragmentEditClickListener(IntrusionFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onClick(View unusedParam) {
        fragment.listener.onEditToggled();
        fragment.presenter.startDelete();
    }
}
