/*
 * Makes the ImageView children of DialFragment's ViewSwitcher, one new view each time the switcher
 * asks.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ListIconFactory implements ViewSwitcher.ViewFactory {
    final DialFragment owner;

    ListIconFactory(DialFragment owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(owner.getActivity());
        // MATCH_PARENT FrameLayout params, the type the switcher's FrameLayout base expects, make
        // each icon fill the switcher.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
