/*
 * Binder object the service returns to clients; it turns update-check, download and cancel calls
 * into ChannelManager work. Check and download calls first hop onto the service's task thread
 * through CheckRequestTask or DownloadRequestTask. There they share one throttle, and the
 * ChannelManager call then runs on the scheduled pool. Work is tracked in the service's taskInfos
 * table by ChannelManager key, and cancelVersion scans that table by task id.
 */
package com.baidu.privacy.component.service;

import android.os.RemoteException;
import android.os.SystemClock;

import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.module.applock.modal.UpdateVersionStub;
import com.baidu.privacy.channel.ChannelManager;
import com.baidu.privacy.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UpgradeBinder extends UpdateVersionStub
{
    final UpgradeService service;
    /**
     * One ChannelManager per channel name, created on first use and kept for the life of this
     * binder.
     */
    private Map updaters = new HashMap();	//ChannelManager's map

    public UpgradeBinder(UpgradeService service)
    {
        this.service = service;
    }

    /**
     * Each new ChannelManager gets its own ServiceDownloadListener, so its callbacks reach the
     * service's task thread.
     */
    private ChannelManager getOrCreateUpdater(String channel) {
        assert (channel != null && channel.length() > 0);
        ChannelManager um = (ChannelManager) updaters.get(channel);
        if (um == null) {
            um = new ChannelManager(service, channel);
            um.setListener(new ServiceDownloadListener(this));
            updaters.put(channel, um);
        }

        return um;
    }

    @Override
    public void updateVersion(long task, String server, String package_name, String old_ver, int option, String misc){
        // Calls from binder threads are reposted with all their arguments; the rerun on the task
        // thread takes the else branch.
        if (Thread.currentThread() != service.taskThread){
            service.taskHandler.post(new CheckRequestTask(this, new Object[]{
                    task, server, package_name, old_ver, option, misc}, 0, null, null));
            return;
        }
        else {
            // Requests less than a second apart are dropped
            long tick = SystemClock.uptimeMillis();
            // lastCheckTime is shared with updateVersionInfo, so checks and downloads throttle
            // each other. For example, with a check accepted at uptime 5000 ms, a download at 5600
            // is dropped and one at 6200 passes.
            if (tick - service.lastCheckTime < 1000)
                return;
            service.lastCheckTime = tick;
        }

        ChannelManager um = getOrCreateUpdater(server);
        // The check runs on the scheduled pool. The server name is passed again as the tag that
        // cancelVersion later uses to find the channel.
        ThreadPools.getScheduledPool().submit(new CheckResultTask(this, new Object[]{
                um, package_name, old_ver, option, misc, task}, 0, null, null, server));
    }

    @Override
    public void updateVersionInfo(long task, String server, String package_name, int itemid, int power, String misc) throws RemoteException {
        if (Thread.currentThread() != service.taskThread){
            Logger.debug(UpgradeService.TAG, "jdoe root download Function：download Thread.currentThread() != mTaskThread");
            service.taskHandler.post(new DownloadRequestTask(this, new Object[]{
                    task, server, package_name, itemid, power, misc}, 0, null, null));
            return;
        }
        else {
            long tick = SystemClock.uptimeMillis();
            // Same throttle and same timestamp as updateVersion.
            if (tick - service.lastCheckTime < 1000){
                Logger.debug(UpgradeService.TAG, "jdoe root download return because tick - upgrade_check_time < 1000");
                return;
            }
            service.lastCheckTime = tick;
        }

        ChannelManager um = getOrCreateUpdater(server);
        ThreadPools.getScheduledPool().submit(new DownloadResultTask(this, new Object[]{
                um, server, package_name, itemid, task, power, misc}, 0, null, null));
    }

    /**
     * Finds the first taskInfos entry with this task id and cancels it through that channel's
     * ChannelManager: cancelDownload for a check, stopDownload for a download. An unknown id or an
     * unknown type does nothing.
     */
    @Override
    public void cancelVersion(long task){
        String key = null;
        String type = null;
        String channel = null;
        // The scan holds the map's monitor, the same lock the result tasks hold when adding
        // entries. The ChannelManager call is made after the lock is released.
        synchronized (service.taskInfos) {
            for (Map.Entry e : (Set<Map.Entry>)service.taskInfos.entrySet()) {
                if (((Long)((Object[])e.getValue())[0]).longValue() == task){
                    key = (String)e.getKey();
                    type = (String)((Object[])e.getValue())[1];
                    // Index 2 holds the channel for both entry types: the tag for checks and the
                    // server for downloads.
                    channel = (String)((Object[])e.getValue())[2];
                    break;
                }
            }

        }

        if (key != null && type != null && channel != null) {
            if (type.equals("upgrade_check")) {
                ChannelManager um = getOrCreateUpdater(channel);
                um.cancelDownload(key);
            } else if (type.equals("upgrade_download")) {
                ChannelManager um = getOrCreateUpdater(channel);
                um.stopDownload(key);
            }
        }
    }
}
