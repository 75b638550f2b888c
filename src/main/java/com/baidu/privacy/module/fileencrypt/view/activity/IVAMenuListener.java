package com.baidu.privacy.module.fileencrypt.view.activity;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.MenuListener;

class IVAMenuListener
    implements MenuListener
{
    final IVAFragmentActivity activity;

    IVAMenuListener(IVAFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onOtherMenuItemClick(int position)
    {
    }

    @Override
    public void onMainMenuItemClick(int position)
    {
    }

    /**
     * position is a string resource id. Items 1 to 4 map to sort types 0 to 3, and any other id is
     * ignored.
     */
    @Override
    public void onMultimediaMenuItemClick(int position)
    {
        switch (position)
        {
        case R.string.menu_multimedia_item1:
            this.activity.setSortType(0);
            break;
        case R.string.menu_multimedia_item2:
            this.activity.setSortType(1);
            break;
        case R.string.menu_multimedia_item3:
            this.activity.setSortType(2);
            break;
        case R.string.menu_multimedia_item4:
            this.activity.setSortType(3);
            break;
        }
    }

    @Override
    public void onFileMenuItemClick(int position)
    {
    }

    @Override
    public void onMenuShow()
    {
    }

    @Override
    public void onMenuDismiss()
    {
        this.activity.setMenuOpen(false);
    }
}
