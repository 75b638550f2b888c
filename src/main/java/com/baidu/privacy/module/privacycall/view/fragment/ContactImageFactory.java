/*
 * Supplies PrivacyCallAddContactFragment's ViewSwitcher with ImageView children, building a new
 * one in the fragment's activity on each call.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ContactImageFactory implements ViewSwitcher.ViewFactory {
    final PrivacyCallAddContactFragment owner;

    ContactImageFactory(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(owner.getActivity());
        // ViewSwitcher is a FrameLayout subclass, so FrameLayout params apply, and MATCH_PARENT
        // makes the image cover it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
