/*
 * Click handler on a choose-list row's icon that flips the row's checkbox and then reports the new
 * state with the item to the adapter's listener, so the icon acts like the box.
 */
package com.baidu.privacy.pattern;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.module.appmgr.manager.AppItem;

class CheckToggleListener implements android.view.View.OnClickListener
{

    CheckToggleListener(AppChooseListAdapter owner, CheckBox cb, AppItem item)
    {
      adapter = owner;
      checkBox = cb;
      this.item = item;
    }

    @Override
    public void onClick(View v)
    {
      checkBox.setChecked(!checkBox.isChecked());
      adapter.itemChangeListener.onOperationDone(item, checkBox.isChecked());
    }

    final AppChooseListAdapter adapter;
    final AppItem item;
    final CheckBox checkBox;
 

}
