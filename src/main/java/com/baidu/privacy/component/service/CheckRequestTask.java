/*
 * Carries an update-check request onto the service's task thread and replays it there. The request
 * is packed as a six-element Object array in the parameter order of UpgradeBinder.updateVersion.
 */
package com.baidu.privacy.component.service;

import com.baidu.privacy.modal.FileTask;

class CheckRequestTask extends FileTask
{
    final UpgradeBinder owner;

    CheckRequestTask(UpgradeBinder binder, Object payload, int flags, Object target, Object callback)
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
      String old_ver = (String)((Object[])payload)[3];
      int option = ((Integer)((Object[])payload)[4]).intValue();
      String misc = (String)((Object[])payload)[5];

      // Because this runs on the task thread, updateVersion passes its thread check this time and
      // reaches its one-second throttle instead of reposting.
      owner.updateVersion(task, server, package_name, old_ver, option, misc);
    }
  }
