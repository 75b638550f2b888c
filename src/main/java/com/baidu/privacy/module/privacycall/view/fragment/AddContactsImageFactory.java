/*
 * Acts as a ViewSwitcher.ViewFactory for ContactsFragment. The switcher calls makeView to get each
 * child it alternates between.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class AddContactsImageFactory implements ViewSwitcher.ViewFactory {
    final ContactsFragment owner;

    AddContactsImageFactory(ContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        // The image is built in the owner's activity, so the fragment must be attached when the
        // switcher asks for a view.
        ImageView imageView = new ImageView(owner.getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
