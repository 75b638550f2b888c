/*
 * ViewSwitcher.ViewFactory for DialFragment. Each makeView call returns a fresh ImageView tied to
 * the fragment's activity.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ListImageFactory implements ViewSwitcher.ViewFactory {
    final DialFragment owner;

    ListImageFactory(DialFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(owner.getActivity());
        // The image fills the switcher in both directions. FrameLayout params are used because
        // ViewSwitcher extends FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT,
        		FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
