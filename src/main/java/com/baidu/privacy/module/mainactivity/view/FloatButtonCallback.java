/*
 * Reacts to the floating menu. An over-threshold contact add shows the
 * WARN_FOR_ADDCONTACTS_OVER_THRESHOLD dialog, expanding shows the filter layout, and collapsing
 * hides both the filter layout and the contacts layout.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.privacy.common.thrview.floatactionbutton.FloatMenuListener;

class FloatButtonCallback implements FloatMenuListener {

    FloatButtonCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddContactsOverThreshold() {
        activity.showDialog("WARN_FOR_ADDCONTACTS_OVER_THRESHOLD");
    }

    @Override
    public void onMenuExpanded() {
        activity.filterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuCollapsed() {
        activity.filterLayout.setVisibility(View.GONE);
        activity.contactsLayout.setVisibility(View.GONE);
    }

    final MainActivity activity;
}
