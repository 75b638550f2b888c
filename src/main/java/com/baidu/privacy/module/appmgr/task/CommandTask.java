/*
 * Unpacks a package name, an open flag and a uid from the callback array and sends command 18 with
 * them through the service client. It then clears the caller's FileTask and posts it to the
 * main-thread handler.
 */
package com.baidu.privacy.module.appmgr.task;

import android.content.Context;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.miguanservice.MiguanServiceClient;
import com.baidu.privacy.module.miguanservice.MiguanServiceCommandParameter;

class CommandTask extends FileTask {

    final AppTaskRunner owner;

    CommandTask(AppTaskRunner appLockManager, Object obj, int flags,
                Object target, Object callbak) {
        super(obj, flags, target, callbak);
        this.owner = appLockManager;
    }

    @Override
    public void run() {
        FileTask task = (FileTask) payload;
        Context context = (Context) target;
        // Positions 0, 1 and 2 must match the array built in submitCommandTask, or the casts fail.
        String packageName = (String) ((Object[]) callback)[0];
        boolean isOpen = (Boolean) ((Object[]) callback)[1];
        int uid = (Integer) ((Object[]) callback)[2];

        MiguanServiceCommandParameter parameter = new MiguanServiceCommandParameter();
        parameter.setPackageName(packageName);
        parameter.setUid(uid);
        // The open flag is sent as the app id: true gives 1 and false gives 0.
        parameter.setAppId(isOpen ? 1 : 0);

        MiguanServiceClient.getInstance(AppMain.getInstance()).execCommand(18, parameter);
        task.flags = 0;
        task.payload = null;
        task.target = null;
        // Posted with flags, payload and target all cleared.
        owner.handler.post(task);
    }

}
