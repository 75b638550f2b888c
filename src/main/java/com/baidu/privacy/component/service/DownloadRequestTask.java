/*
 * Carries a download request onto the service's task thread and replays it there. The request is
 * packed as a six-element Object array in the parameter order of UpgradeBinder.updateVersionInfo.
 */
package com.baidu.privacy.component.service;

import android.os.RemoteException;

import com.baidu.privacy.modal.FileTask;

class DownloadRequestTask extends FileTask
{
    final UpgradeBinder owner;

    DownloadRequestTask(UpgradeBinder binder, Object payload, int flags, Object target, Object callback)
    {
      super(payload, flags, target, callback);
      owner = binder;
    }

    @Override
    public void run()
    {
      long task = ((Long)((Object[])payload)[0]).longValue();
      String server = (String)((Object[])payload)[1];
      String package_name = (String)((Object[])payload)[2];
      int itemid = ((Integer)((Object[])payload)[3]).intValue();
      int power = ((Integer)((Object[])payload)[4]).intValue();
      String misc = (String)((Object[])payload)[5];

        // updateVersionInfo declares RemoteException as part of the binder interface. Here a
        // failure is only printed, so the request ends without any callback.
        try {
            owner.updateVersionInfo(task, server, package_name, itemid, power, misc);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
  }
