/*
 * Creates the image views that a ViewSwitcher swaps between, each sized to fill its parent.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ImageViewFactory implements ViewSwitcher.ViewFactory
{
  final FileFragmentActivity activity;

  ImageViewFactory(FileFragmentActivity fileFragmentActivity)
  {
    activity = fileFragmentActivity;
  }

  @Override
  public View makeView()
  {
    ImageView imageView = new ImageView(activity);
    // -1 is MATCH_PARENT, so the image fills the switcher's frame in both directions.
    imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    return imageView;
  }
}
