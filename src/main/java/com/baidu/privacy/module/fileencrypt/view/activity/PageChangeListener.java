package com.baidu.privacy.module.fileencrypt.view.activity;

import android.support.v4.view.dr;

/**
 * Sends page changes in ImageDetailActivity to showPage.
 */
class PageChangeListener
  implements dr
{
  final ImageDetailActivity activity;

  PageChangeListener(ImageDetailActivity imageDetailActivity)
  {
    activity = imageDetailActivity;
  }

  @Override
  public void a(int position)
  {
    activity.showPage(position);
  }

  @Override
  public void a(int position, float offset, int offsetPixels)
  {
  }

  @Override
  public void b(int state)
  {
  }
}
