/*
 * Receives callbacks from a ChannelManager and moves each one onto the service's task thread by
 * posting a task to taskHandler. As a result, the broadcast tasks all run on one thread. The three
 * terminal callbacks (result, failure and message) also clear the downloading flag on
 * DownloadNotificationReceiver before posting.
 */
package com.baidu.privacy.component.service;

import com.baidu.privacy.component.receiver.DownloadNotificationReceiver;
import com.baidu.privacy.channel.ChannelClientListener;

class ServiceDownloadListener implements ChannelClientListener {
    final UpgradeBinder owner;

    ServiceDownloadListener(UpgradeBinder binder) {
        owner = binder;
    }

    @Override
    public void onStart(String key) {
        owner.service.taskHandler.post(new StartBroadcastTask(this, key, 0, null, null));
    }

    @Override
    public void onProgress(String key, int progress, long total) {
        // progress is boxed to Integer as target and total to Long as callback;
        // ProgressBroadcastTask unpacks them in that order.
        owner.service.taskHandler.post(new ProgressBroadcastTask(this, key, 0, progress, total));
    }

    @Override
    public void onResult(String key, int error, String errotText) {
        // Cleared on the callback thread, before the finish broadcast runs on the task thread.
        DownloadNotificationReceiver.setDownloading(false);
        owner.service.taskHandler.post(new FinishBroadcastTask(this, key, 0, errotText, null));
    }

    @Override
    public void onFailure(String key, int error, String errorText) {
        DownloadNotificationReceiver.setDownloading(false);
        owner.service.taskHandler.post(new UpgradeFailureNotifier(this, key, 0, errorText, null));
    }

    @Override
    public void onMessage(String key, int error, String path) {
        DownloadNotificationReceiver.setDownloading(false);
        owner.service.taskHandler.post(new UpgradeResultNotifier(this, key,0,path,null));
    }
}
