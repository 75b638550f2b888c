/*
 * Supplies pages for the media preview. The page count is fixed when the adapter is built. Each
 * page is a new ImageDetailFragment2 for the entry at the same index of FileListManager's media
 * list, and FragmentStatePagerAdapter saves and restores page state as pages leave and return.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.view.fragment.ImageDetailFragment2;

class PreviewPagerAdapter extends FragmentStatePagerAdapter
{
    private final int count;
    final PrivacyIVAPreViewActivity activity;

    public PreviewPagerAdapter(PrivacyIVAPreViewActivity activity, FragmentManager fm, int count)
    {
        super(fm);
        this.activity = activity;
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
        // Reads the shared media list by position, so the count given to the constructor must not
        // exceed that list's size. With 5 pages, position 4 reads the fifth entry.
        return ImageDetailFragment2.newInstance((EncryptFileInfo)FileListManager.getInstance().getMediaList().get(position));
    }
}
