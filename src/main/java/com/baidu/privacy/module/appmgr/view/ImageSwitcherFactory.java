/*
 * Supplies the ImageView children for the toolbar back-icon switcher. Each view fills the
 * switcher, so setImageResource can alternate between the home and delete icons in place.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {
    final AppLockMgrActivity activity;

    ImageSwitcherFactory(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public View makeView() {
        ImageView imageSwitcherView = new ImageView(activity);
        // FrameLayout params fit here because ImageSwitcher extends FrameLayout. The
        // ImageSwitcher.LayoutParams constants are the same inherited MATCH_PARENT value.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ImageSwitcher.LayoutParams.MATCH_PARENT,
                ImageSwitcher.LayoutParams.MATCH_PARENT);
        imageSwitcherView.setLayoutParams(layoutParams);
        return imageSwitcherView;
    }
}
