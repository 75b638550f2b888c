/*
 * Produces ImageView children for PrivacyCallAddContactFragment's ViewSwitcher, one new view for
 * each request from the switcher.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class PrivacyCallImageFactory implements ViewSwitcher.ViewFactory {
    final PrivacyCallAddContactFragment owner;

    PrivacyCallImageFactory(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(owner.getActivity());
        // FrameLayout params fit the switcher's FrameLayout base, and MATCH_PARENT on both axes
        // makes the image cover the whole switcher.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
