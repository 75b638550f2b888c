/*
 * Click handler for a choose-list row's checkbox that reports the box's new checked state, with
 * the row's item, to the adapter's itemChangeListener.
 */
package com.baidu.privacy.pattern;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.module.appmgr.manager.AppItem;

class AppChooseCheckListener implements android.view.View.OnClickListener
{

  AppChooseCheckListener(AppChooseListAdapter owner, AppItem item)
  {
    adapter = owner;
    this.item = item;
  }

  @Override
  public void onClick(View v)
  {
    adapter.itemChangeListener.onOperationDone(item, ((CheckBox)v).isChecked());
  }

  final AppChooseListAdapter adapter;
  final AppItem item;
}
