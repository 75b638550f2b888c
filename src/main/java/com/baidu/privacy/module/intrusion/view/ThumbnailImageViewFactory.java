/*
 * ViewSwitcher factory that builds each child as a plain ImageView, with the activity as its
 * context, sized to fill its FrameLayout parent in both directions.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ThumbnailImageViewFactory implements ViewSwitcher.ViewFactory {
    final IntrusionFragmentActivity activity;

    ThumbnailImageViewFactory(IntrusionFragmentActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public View makeView() {
        // The switcher calls this once per child, and each call builds a new view.
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        return imageView;
    }
}
