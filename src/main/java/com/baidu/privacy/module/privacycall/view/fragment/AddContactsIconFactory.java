/*
 * Gives ContactsFragment's ViewSwitcher its children. Each makeView call builds a new ImageView in
 * the fragment's activity.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class AddContactsIconFactory implements ViewSwitcher.ViewFactory {
    final ContactsFragment owner;

    AddContactsIconFactory(ContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(owner.getActivity());
        // ViewSwitcher lays children out as a FrameLayout, so these MATCH_PARENT params make each
        // icon fill the switcher.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
