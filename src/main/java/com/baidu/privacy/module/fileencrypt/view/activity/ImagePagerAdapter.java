/*
 * Feeds the image detail activity's pager one ImageDetailFragment per page, built from the image
 * path of the record at that position.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.baidu.privacy.module.fileencrypt.view.fragment.ImageDetailFragment;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;

class ImagePagerAdapter extends FragmentStatePagerAdapter
{
  final ImageDetailActivity activity;
  /**
   * Fixed at construction, so later changes to the activity's list do not change the page count.
   */
  private final int count;

  public ImagePagerAdapter(ImageDetailActivity imageDetailActivity, FragmentManager fragmentManager, int count)
  {
    super(fragmentManager);
    activity = imageDetailActivity;
    this.count = count;
  }

  @Override
  public int getCount()
  {
    return count;
  }

  @Override
  public Fragment getItem(int position)
  {
    // Each entry must be an IntrusionRecord2, and the list must hold at least count entries.
    String path = ((IntrusionRecord2)activity.items.get(position)).getImagePath();
    return ImageDetailFragment.newInstance(path);
  }
}
