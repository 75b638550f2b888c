/*
 * Row long-press handler that forwards the pressed position to the fragment's FragmentActions
 * listener.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final IntrusionFragment fragment;

    ItemLongClickListener(IntrusionFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
            final int position, long id) {
        fragment.listener.onItemLongPressed(position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
