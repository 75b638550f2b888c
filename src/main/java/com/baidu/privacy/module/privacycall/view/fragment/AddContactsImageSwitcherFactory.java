/*
 * Builds image children for a ViewSwitcher owned by ContactsFragment. Every call returns a
 * separate ImageView and shares nothing between views.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class AddContactsImageSwitcherFactory implements ViewSwitcher.ViewFactory {
    final ContactsFragment owner;

    AddContactsImageSwitcherFactory(ContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(owner.getActivity());
        // FrameLayout params match the switcher's FrameLayout base, and MATCH_PARENT stretches the
        // image to the switcher's bounds.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
