/*
 * Row click handler that marks the fragment as needing a refresh and then asks the presenter to
 * open the record at the clicked position.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final IntrusionFragment fragment;

    ItemClickListener(IntrusionFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View unused, int position,
            long id) {
        fragment.needRefresh = true;
        fragment.presenter.openItem(position);
    }
}
