/*
 * Supplies the ImageView children that the check-icon ImageSwitcher alternates between.
 * ViewSwitcher calls makeView twice when the factory is set. Each view fills the whole switcher,
 * so icon changes swap in place without shifting the layout.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class CheckImageFactory implements ViewSwitcher.ViewFactory {
    final AppLockMgrActivity activity;

    CheckImageFactory(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public View makeView() {

        ImageView imageSwitcherView = new ImageView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ImageSwitcher.LayoutParams.MATCH_PARENT,
                ImageSwitcher.LayoutParams.MATCH_PARENT);
        imageSwitcherView.setLayoutParams(layoutParams);
        return imageSwitcherView;

    }
}
