/*
 * Forwards each newly selected pager page to the image detail activity's showPage; scroll progress
 * and scroll-state changes are ignored.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final ImageDetailActivity activity;

  PageChangeListener(ImageDetailActivity imageDetailActivity)
  {
    activity = imageDetailActivity;
  }

  @Override
  public void onPageSelected(int position)
  {
    activity.showPage(position);
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }
}
