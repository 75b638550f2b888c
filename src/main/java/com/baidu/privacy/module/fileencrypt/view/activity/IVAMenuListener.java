/*
 * Receives menu state callbacks for the multimedia screen; only onHideAt and onHide act. When an
 * entry is hidden, onHideAt turns its string resource id into a sort type on the activity. onHide
 * marks the menu as closed.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.OnStateChangeCallback;

class IVAMenuListener
    implements OnStateChangeCallback
{
    final IVAFragmentActivity activity;

    IVAMenuListener(IVAFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRemove(int position)
    {
    }

    @Override
    public void onShowAt(int position)
    {
    }

    @Override
    public void onHideAt(int position)
    {
        // The four multimedia entries map in order to sort types 0 to 3, so menu_multimedia_item3
        // gives 2. Any other id matches no case and keeps the current sort.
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
    public void onSwitch(int position)
    {
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onHide()
    {
        this.activity.setMenuOpen(false);
    }
}
