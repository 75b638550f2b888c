/*
 * Runs on the task thread when a ChannelManager reports a result and announces the finish with an
 * upgrade broadcast of action 3. The task id, type and, for downloads, the power flag come from
 * the taskInfos entry for the key. The data extra carries the text passed in as target.
 */
package com.baidu.privacy.component.service;

import android.content.Intent;

import com.baidu.privacy.modal.FileTask;

class FinishBroadcastTask extends FileTask
{
    final ServiceDownloadListener owner;

    FinishBroadcastTask(ServiceDownloadListener listener, Object payload, int flags, Object target, Object callback)
    {
      super(payload, flags, target, callback);
      owner = listener;
    }

    @Override
    public void run()
    {
      String key = (String)payload;
      String path = (String)target;
      Object info = owner.owner.service.taskInfos.get(key);
      // A key with no entry sends nothing; the assert fires only when assertions are enabled.
      if (info == null)
      {
          assert (false);
      }
        else
      {
          Intent intent = new Intent();
          intent.setAction("com.baidu.upgrade");
          String type = (String)((Object[])info)[1];
          intent.putExtra("type", type);
          intent.putExtra("action", 3);
          intent.putExtra("taskid", ((Long)((Object[])info)[0]).longValue());
          intent.putExtra("data", path);
          // Check entries have only three elements, so index 3 is read only for downloads; checks
          // get flag 0.
          intent.putExtra("flag", "upgrade_download".equals(type) ? ((Integer)((Object[])info)[3]).intValue() : 0);
          owner.owner.service.sendBroadcast(intent);
          // The task is finished, so its entry is dropped
          owner.owner.service.taskInfos.remove(key);
      }
    }
  }
