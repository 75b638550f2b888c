/*
 * Runs on the task thread when a ChannelManager reports a start. It sends an upgrade broadcast of
 * action 1 carrying the task id, type and flag from the taskInfos entry for the key.
 */
package com.baidu.privacy.component.service;

import android.content.Intent;

import com.baidu.privacy.modal.FileTask;

class StartBroadcastTask extends FileTask
{
    final ServiceDownloadListener owner;

    StartBroadcastTask(ServiceDownloadListener listener, Object payload, int flags, Object target, Object callback)
    {
      super(payload, flags, target, callback);
      owner = listener;
    }

    @Override
    public void run()
    {
      String key = (String)payload;
      Object info = owner.owner.service.taskInfos.get(key);
      // An unknown key sends nothing; the assert fires only when assertions are enabled.
      if (info == null)
      {
          assert (false);
      }
        else
      {
          assert (owner.owner.service.taskInfos.containsKey(key));
          Intent intent = new Intent();
          String type = (String)((Object[])info)[1];
          intent.setAction("com.baidu.upgrade");
          intent.putExtra("type", type);
          intent.putExtra("action", 1);
          intent.putExtra("taskid", ((Long)((Object[])info)[0]).longValue());
          // Only download entries carry the power at index 3; a check entry has three elements and
          // yields flag 0.
          intent.putExtra("flag", "upgrade_download".equals(type) ? ((Integer)((Object[])info)[3]).intValue() : 0);
          owner.owner.service.sendBroadcast(intent);
      }
    }
  }
