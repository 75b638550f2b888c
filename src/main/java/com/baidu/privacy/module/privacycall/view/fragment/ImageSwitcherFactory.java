/*
 * View factory for the action-bar icon switcher: each child it builds is an ImageView tied to the
 * fragment's activity, with MATCH_PARENT (-1) in both directions, so it fills the switcher.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {
    final CallLogsFragment fragment;

    ImageSwitcherFactory(CallLogsFragment callLogsFragment) {
        fragment = callLogsFragment;
    }

    @Override
    public View makeView() {
        ImageView imageview = new ImageView(fragment.getActivity());
        imageview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
        return imageview;
    }
}
