/*
 * Runs on the task thread for each progress callback and sends an upgrade broadcast of action 2.
 * It carries the task id, type, flag, progress and a speed value. payload is the key, target the
 * boxed progress and callback the boxed total from onProgress.
 */
package com.baidu.privacy.component.service;

import android.content.Intent;

import com.baidu.privacy.modal.FileTask;

class ProgressBroadcastTask extends FileTask
{
    final ServiceDownloadListener owner;

    ProgressBroadcastTask(ServiceDownloadListener listener, Object payload, int flags, Object target, Object callback)
    {
      super(payload, flags, target, callback);
      owner = listener;
    }

    @Override
    public void run()
    {
      String key = (String)payload;
      int progress = ((Integer)target).intValue();
      // The total arrives as a Long and is read through Number, then narrowed to int. The speed
      // extra therefore carries that total, keeping only the low 32 bits of values above
      // Integer.MAX_VALUE.
      int speed = ((Number)callback).intValue();
      Object info = owner.owner.service.taskInfos.get(key);
      if (info == null)
      {
          assert (false);
      }
        else
      {
          assert (owner.owner.service.taskInfos.containsKey(key));
          Intent intent = new Intent();
          intent.setAction("com.baidu.upgrade");
          String type = (String)((Object[])info)[1];
          intent.putExtra("type", type);
          intent.putExtra("action", 2);
          intent.putExtra("taskid", ((Long)((Object[])info)[0]).longValue());
          // Index 3 exists only in download entries, where it holds the power; check entries
          // report 0.
          intent.putExtra("flag", "upgrade_download".equals(type) ? ((Integer)((Object[])info)[3]).intValue() : 0);
          intent.putExtra("progress", progress);
          intent.putExtra("speed", speed);
          owner.owner.service.sendBroadcast(intent);
      }
    }
  }
