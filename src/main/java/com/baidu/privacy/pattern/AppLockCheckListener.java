/*
 * Click handler for a lock-list row's selection checkbox that passes the bound item and the box's
 * new checked state to the adapter listener's onAppToggled.
 */
package com.baidu.privacy.pattern;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.module.appmgr.manager.AppItem;

class AppLockCheckListener implements android.view.View.OnClickListener
{

    AppLockCheckListener(AppLockListAdapter owner, AppItem item)
    {
      adapter = owner;
      this.item = item;
    }

    @Override
    public void onClick(View v)
    {
      adapter.itemChangeListener.onAppToggled(item, ((CheckBox)v).isChecked());
    }

    final AppLockListAdapter adapter;
    final AppItem item;
 

}
