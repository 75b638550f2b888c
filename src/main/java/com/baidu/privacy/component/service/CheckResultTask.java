/*
 * Runs one update check off the task thread and records it so that later callbacks and
 * cancellation can find it. The ChannelManager returns a key for the check. In the service's
 * shared taskInfos table, that key maps to the caller's task id, the type upgrade_check and the
 * channel.
 */
package com.baidu.privacy.component.service;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.channel.ChannelManager;

class CheckResultTask extends FileTask
{
    /**
     * The channel name; it is stored at index 2 of the taskInfos entry, where cancelVersion reads
     * it to find the ChannelManager.
     */
    final String tag;
    final UpgradeBinder owner;

    CheckResultTask(UpgradeBinder binder, Object payload, int flags, Object target, Object callback, String tag)
    {
      super(payload, flags, target, callback);
      this.tag = tag;
      owner = binder;
    }

    @Override
    public void run()
    {
      ChannelManager manager = (ChannelManager)((Object[])payload)[0];
      String package_name = (String)((Object[])payload)[1];
      String old_ver = (String)((Object[])payload)[2];
      int option = ((Integer)((Object[])payload)[3]).intValue();
      String misc = (String)((Object[])payload)[4];
      long task = ((Long)((Object[])payload)[5]).longValue();

      String key = manager.checkUpdate(package_name, old_ver, option, misc);
      // taskInfos is a plain HashMap used from several threads, so this write holds its monitor,
      // the same lock cancelVersion holds while scanning.
      synchronized (owner.service.taskInfos)
      {
          owner.service.taskInfos.put(key, new Object[]{ Long.valueOf(task), "upgrade_check", tag});
      }
    }
  }
