/*
 * Puts a loaded icon on a lock-list row after its background load. The callback array holds the
 * package name, the row's holder and a one-slot Future array filled by the adapter after
 * submitting.
 */
package com.baidu.privacy.pattern;

import android.graphics.drawable.Drawable;

import com.baidu.privacy.modal.FileTask;

import java.util.concurrent.Future;

/**
 * 应用图标加载任务
 *
 */
class AppLockIconLoadTask extends FileTask
{

  AppLockIconLoadTask(AppLockListAdapter adapter, Object modal, int flags, Object results, Object callback)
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
        AppLockViewHolder holder = (AppLockViewHolder)((Object[]) callback)[1];
        Future loadFuture = ((Future[])((Object[]) callback)[2])[0];
        // Skipped if the load was cancelled or the holder now shows another package; a null Future
        // counts as not cancelled.
        if ((loadFuture == null || !loadFuture.isCancelled()) && holder.packageName.equals(packageName)) {
            holder.appIcon.setImageDrawable((Drawable)payload);
        }
    }
  }

  final AppLockListAdapter adapter;
}
