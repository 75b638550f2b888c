/*
 * Positions ContactsFragment's arrow during layout until the fragment reports that it has a
 * location.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ContactsFragment owner;

    LayoutReadyListener(ContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // onGlobalLayout fires on every layout pass, so this check keeps repeat calls from
        // repositioning the arrow.
        if (!owner.hasLocation) {
            owner.positionAcsArrow();
        }
    }
}
