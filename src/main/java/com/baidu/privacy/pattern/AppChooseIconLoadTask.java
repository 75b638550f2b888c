/*
 * Puts a loaded app icon on a choose-list row once its background load finishes. The callback
 * array holds the package name, the row's holder and a one-slot Future array that the adapter
 * fills after submitting.
 */
package com.baidu.privacy.pattern;

import android.graphics.drawable.Drawable;

import com.baidu.privacy.modal.FileTask;

import java.util.concurrent.Future;

/**
 * 应用图标加载任务
 *
 */
class AppChooseIconLoadTask extends FileTask
{

  AppChooseIconLoadTask(AppChooseListAdapter adapter, Object modal, int flags, Object results, Object callback)
  {
    super(modal, flags, results, callback);
    this.adapter = adapter;
  }

  @Override
  public void run()
  {
    switch (flags) {
      default:
        break;
      case 0:
        String packageName = (String)((Object[]) callback)[0];
        AppChooseViewHolder holder = (AppChooseViewHolder)((Object[]) callback)[1];
        Future loadFuture = ((Future[])((Object[]) callback)[2])[0];
        // A null Future means the task ran before the adapter stored it, so it counts as not
        // cancelled; a row since rebound to another package keeps its icon.
        if ((loadFuture == null || !loadFuture.isCancelled()) && holder.boundPackage.equals(packageName))
        {
            holder.icon.setImageDrawable((Drawable)payload);
            break;
        }
        else
        {
            break;
        }
    }
  }

  final AppChooseListAdapter adapter;
}
