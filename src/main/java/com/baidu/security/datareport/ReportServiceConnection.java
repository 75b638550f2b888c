package com.baidu.security.datareport;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import java.util.Date;
import java.util.LinkedList;

/**
 * Handles binding to the reporting service. On connect it stores the Binder interface on the
 * DataReporter, pushes the tag map, and then replays every call that was queued in the pending
 * lists. All of this runs under the reporter's write lock. Each pending list is drained under its
 * own monitor and then cleared, and a call that fails with RemoteException is dropped rather than
 * kept. On disconnect, the stored binder is cleared under the same lock.
 */
class ReportServiceConnection implements ServiceConnection {
    final DataReporter manager;

    ReportServiceConnection(DataReporter manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        manager.lock.writeLock().lock();
        try {
            // binder must be set before the steps below, because all of them call through it.
            manager.binder = DataReportStub.asInterface(service);
            pushCommonInfo();
            flushAll();
        } finally {
            manager.lock.writeLock().unlock();
        }
    }

    private void pushCommonInfo() {
        try {
            if (manager.tagMap != null) {
                // Sent before any events are replayed. A RemoteException here is ignored, and the
                // replay still runs.
                manager.binder.updateConfig(manager.tagMap);
            }
        } catch (RemoteException e) {
        }
    }

    private void flushAll() {
        long start = new Date().getTime();

        // Replay order is tagged, plain records, counted, then repeated; within each list, the
        // original order is kept.
        flushErrorEvents();
        flushStringEvents();
        flushMapEvents();
        flushMapStringEvents();

        long elapsed = new Date().getTime() - start;
    }

    @SuppressWarnings("unchecked")
    private void flushErrorEvents() {
        synchronized (manager.pendingTagged) {
            for (Object record : manager.pendingTagged) {
                Pair<Integer, String> errRecord = (Pair<Integer, String>) record;
                try {
                    manager.binder.reportTagged(errRecord.first, errRecord.second);
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
            // The list is cleared after the loop whatever the outcome, so records that failed are
            // not retried.
            manager.pendingTagged.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private void flushStringEvents() {
        synchronized (manager.pendingRecords) {
            for (Object record : manager.pendingRecords) {
                Pair<Integer, String> pair = (Pair<Integer, String>) record;
                try {
                    manager.binder.reportRecord(pair.first, pair.second);
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
            manager.pendingRecords.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private void flushMapEvents() {
        synchronized (manager.pendingCounted) {
            for (ReportEntry record : (LinkedList<ReportEntry>) manager.pendingCounted) {
                try {
                    // Entries in this list must hold an Integer value. A String would throw
                    // ClassCastException out of onServiceConnected.
                    manager.binder.reportCountedRecord(record.getType(), record.getParams(), record.getLevel(),
                            (Integer) record.getValue());
                } catch (RemoteException re) {
                }
            }
            manager.pendingCounted.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private void flushMapStringEvents() {
        synchronized (manager.pendingRepeated) {
            for (ReportEntry record : (LinkedList<ReportEntry>) manager.pendingRepeated) {
                try {
                    // Entries in this list must hold a String value, as this cast requires.
                    manager.binder.reportRepeatedRecord(record.getType(), record.getParams(), record.getLevel(),
                            (String) record.getValue());
                } catch (RemoteException re) {
                }
            }
            manager.pendingRepeated.clear();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        manager.lock.writeLock().lock();
        try {
            // Taken under the write lock, so no reader can see binder change halfway through a
            // call.
            if (manager.binder != null) {
                manager.binder = null;
            }
        } finally {
            manager.lock.writeLock().unlock();
        }
    }
}
