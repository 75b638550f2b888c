package com.baidu.privacy.module.fileencrypt.view.activity;

import android.support.v4.app.Fragment;

import com.baidu.privacy.module.fileencrypt.view.fragment.ImageDetailFragment;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;

/**
 * Builds one ImageDetailFragment per page for ImageDetailActivity.
 */
class ImagePagerAdapter extends android.support.v4.app.ak
{
  final ImageDetailActivity activity;
  private final int count;

  public ImagePagerAdapter(ImageDetailActivity imageDetailActivity, android.support.v4.app.y fragmentManager, int count)
  {
    super(fragmentManager);
    activity = imageDetailActivity;
    // The count is fixed here and does not follow later changes to activity.items.
    this.count = count;
  }

  @Override
  public int b()
  {
    return count;
  }

  @Override
  public Fragment a(int position)
  {
    // Entries must be IntrusionRecord2 and there must be at least count of them, or the cast or
    // get throws.
    String path = ((IntrusionRecord2)activity.items.get(position)).getImagePath();
    return ImageDetailFragment.newInstance(path);
  }
}
