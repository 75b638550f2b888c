/*
 * Starts one download on the scheduled pool and records it twice. The static downloadTasks map
 * holds it under its power value. taskInfos holds it under the key ChannelManager returns, as task
 * id, type upgrade_download, channel, power and misc. The power at index 3 of that entry becomes
 * the flag extra in broadcasts.
 */
package com.baidu.privacy.component.service;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.channel.ChannelManager;

class DownloadResultTask extends FileTask {
    final UpgradeBinder owner;

    DownloadResultTask(UpgradeBinder binder, Object payload, int flags, Object target, Object callback) {
      super(payload, flags, target, callback);
      owner = binder;
    }

    @Override
    public void run()
    {
      ChannelManager manager = (ChannelManager)((Object[])payload)[0];
      String server = (String)((Object[])payload)[1];
      String package_name = (String)((Object[])payload)[2];
      int itemid = ((Integer)((Object[])payload)[3]).intValue();
      long task = ((Long)((Object[])payload)[4]).longValue();
      int power = ((Integer)((Object[])payload)[5]).intValue();
      String misc = (String)((Object[])payload)[6];

        // Written before startDownload is called. A later request with the same power replaces
        // this entry, including the reference to this task.
        UpgradeService.downloadTasks.put(power, new Object[]{server, package_name, itemid, power, this, task, misc});
        String key = manager.startDownload(server, package_name, itemid);
        synchronized (owner.service.taskInfos)
      {
          owner.service.taskInfos.put(key, new Object[] {Long.valueOf(task), "upgrade_download", server, power, misc});
      }
    }
  }
