/*
 * Relays float-menu events to ContactsFragment. It shows a threshold warning and toggles the
 * filter layout and panel callbacks when the menu opens or closes.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;

import com.baidu.privacy.common.thrview.floatactionbutton.FloatMenuListener;

class FloatButtonListener implements FloatMenuListener {
    final ContactsFragment owner;

    FloatButtonListener(ContactsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAddContactsOverThreshold() {
        // needRefresh allows one warning dialog. It is cleared right after, so repeated
        // over-threshold events stay silent until the fragment sets it again.
        if (owner.needRefresh) {
            owner.showDialogWithTarget("WARN_FOR_ADDCONTACTS_OVER_THRESHOLD",
                    owner,
                    2);
            owner.needRefresh = false;
        }
    }

    @Override
    public void onMenuExpanded() {
        owner.filterLayout.setVisibility(View.VISIBLE);
        // The filter layout becomes visible before the listener hears about it, and
        // onMenuCollapsed below follows the same order.
        owner.listener.onPanelShown();
    }

    @Override
    public void onMenuCollapsed() {
        owner.filterLayout.setVisibility(View.GONE);
        owner.listener.onPanelHidden();
    }
}
