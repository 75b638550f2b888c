/*
 * Drives the phases of AppLockManager.load() through the flags inherited from FileTask. Each run
 * with flags 0 adds the payload record and announces the sync start. A run with flags 1 ends the
 * sync: it invalidates stored lock records of packages no longer installed, notifies the single
 * listener and then the listener set, and marks the manager loaded. On the first finish for the
 * manager, it also sends a copy of the item map to DataReportTask.
 */
package com.baidu.privacy.module.appmgr.manager;

import com.baidu.privacy.callback.AppLockListener;
import com.baidu.privacy.controler.DataReportTask;
import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.applock.appmanager.AppManager;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ToggleTask extends FileTask {
    final AppLockManager owner;

    ToggleTask(AppLockManager owner, Object source, int code, Object data, Object extra) {
        super(source, code, data, extra);
        this.owner = owner;
    }

    @Override
    public void run() {
        switch(this.flags) {
            case 0:
                this.owner.addAppRecord(this.payload);
                if(this.owner.listener != null) {
                    this.owner.listener.onSyncStarted();
                }

                Iterator iterator = AppLockManager.listeners.iterator();

                while(iterator.hasNext()) {
                    AppLockListener listener = (AppLockListener)iterator.next();
                    listener.onSyncStarted();
                }

                // Set after the listeners are notified; from here on, load() refuses to reset.
                AppLockManager.syncing = true;
                break;
            case 1:
                AppLockManager.syncing = false;
                HashMap lockedAppMap = AppManager.getInstance().getLockedAppMap();
                if(lockedAppMap != null) {
                    Iterator entryIterator = lockedAppMap.entrySet().iterator();

                    while(entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)entryIterator.next();
                        // Records of missing packages are marked invalid and written back, but
                        // they stay in the map returned by AppManager.
                        if(!this.owner.isPackageInstalled((String)entry.getKey())) {
                            ((LockedAppInfo)entry.getValue()).setIsValid(0);
                            this.owner.saveLockedAppInfo((LockedAppInfo)entry.getValue());
                        }
                    }
                }

                if(this.owner.listener != null) {
                    this.owner.listener.onSyncFinished();
                }

                Iterator listenerIterator = AppLockManager.listeners.iterator();

                while(listenerIterator.hasNext()) {
                    AppLockListener appListener = (AppLockListener)listenerIterator.next();
                    appListener.onSyncFinished();
                }

                // Set only after all listeners have run, so isLoaded called inside onSyncFinished
                // still returns false.
                AppLockManager.loaded = true;
                if(!this.owner.cacheWarmed) {
                    (new DataReportTask()).execute(new HashMap[]{AppLockManager.getInstance().getAppRecordMap()});
                    this.owner.cacheWarmed = true;
                }
        }

    }
}
