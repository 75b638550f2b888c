/*
 * Client-side entry point that apps call to report events. init starts and binds the report
 * service. Each report method turns its arguments into a JSON string with buildRecordJson, then
 * sends it through the binder when one is set or queues it in the matching pending list otherwise.
 * Report calls hold the read lock while they check binder, and init holds the write lock, so the
 * two never overlap.
 */
package com.baidu.security.datareport;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Pair;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReporter {
    private static DataReporter instance = new DataReporter();
    /**
     * Items collected while binder is null, one list per kind of report.
     */
    LinkedList pendingRecords = new LinkedList();
    LinkedList pendingTagged = new LinkedList();
    LinkedList pendingCounted = new LinkedList();
    LinkedList pendingRepeated = new LinkedList();
    IDataReportBinder binder = null;
    ReadWriteLock lock = new ReentrantReadWriteLock();
    ServiceConnection serviceConnection = new ReportServiceConnection(this);
    Map tagMap = new HashMap();

    public static DataReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.lock.writeLock().lock();
        try {
            context.startService(new Intent(context, DataReportService.class));
            // Flag 1 is Context.BIND_AUTO_CREATE; starting the service first keeps it running
            // apart from this binding.
            context.bindService(new Intent(context, DataReportService.class), this.serviceConnection, 1);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public void report(int tag, Object... args) {
        this.lock.readLock().lock();
        try {
            if (this.binder != null) {
                try {
                    // A RemoteException is swallowed, and the record is then neither sent nor
                    // queued.
                    this.binder.reportRecord(tag, buildRecordJson(args));
                } catch (RemoteException e) {
                }
            } else {
                synchronized (this.pendingRecords) {
                    // buildRecordJson runs even when queuing, so bad arguments throw
                    // InvalidParameterException before anything is stored; the finally still
                    // releases the read lock.
                    this.pendingRecords.add(new Pair<>(Integer.valueOf(tag), buildRecordJson(args)));
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * Adds count to the counter key of the module; the service sums the counts until it flushes.
     */
    public void reportCount(int module, int key, int count) {
        this.lock.readLock().lock();
        try {
            if (this.binder != null) {
                try {
                    // The tag map is always empty here. While binder is null, each call adds its
                    // own entry to pendingCounted, without merging.
                    this.binder.reportCountedRecord(module, new HashMap(), key, count);
                } catch (RemoteException e) {
                }
            } else {
                synchronized (this.pendingCounted) {
                    this.pendingCounted.add(new ReportEntry(module, new HashMap(), key, Integer.valueOf(count)));
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public void reportToBinder(int tag, Object... args) {
        this.lock.readLock().lock();
        try {
            if (this.binder != null) {
                try {
                    this.binder.reportTagged(tag, buildRecordJson(args));
                } catch (RemoteException e) {
                }
            } else {
                synchronized (this.pendingTagged) {
                    this.pendingTagged.add(new Pair<>(Integer.valueOf(tag), buildRecordJson(args)));
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * Returns false only when the arguments fail validation. A RemoteException is already
     * swallowed inside reportToBinder, so that case still returns true.
     */
    public boolean tryReport(int tag, Object... args) {
        try {
            reportToBinder(tag, args);
            return true;
        } catch (InvalidParameterException e) {
            return false;
        }
    }

    /**
     * Sent through reportCrash, with the record nested under the key String.valueOf(code); without
     * a binder the call does nothing.
     */
    public void reportJson(int module, int code, JSONObject record) {
        this.lock.readLock().lock();
        try {
            if (this.binder != null) {
                try {
                    this.binder.reportCrash(module, wrapJson(code, record));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * Takes an optional leading HashMap of tags, then key/value pairs. Example: (tags {a=1}, "k",
     * 5) gives {"T":<now in ms>,"a":"1","k":5}. Tag values are turned into strings, pair values
     * keep their type, and a later key of the same name overwrites an earlier one, including T.
     */
    public static String buildRecordJson(Object... kv) {
        int startIndex = 0;
        // Fewer than two arguments is rejected, even a lone tag map.
        if (2 > kv.length) {
            throw new InvalidParameterException("parameters count is invalid.");
        }
        // An odd count is allowed only when the first argument is a HashMap, and the pairs then
        // start at index 1.
        if (kv.length % 2 != 0 && (kv[0] == null || !(kv[0] instanceof HashMap))) {
            throw new InvalidParameterException("record tags must be HashMap");
        } else if (kv.length % 2 != 0) {
            startIndex = 1;
        }
        for (int i = startIndex; i < kv.length; i++) {
            // Even offsets from startIndex are keys and odd offsets are values.
            if ((i - startIndex) % 2 == 0 && !(kv[i] instanceof String) && !(kv[i] instanceof Integer)) {
                throw new InvalidParameterException("key only support String or int.");
            } else if (1 == (i - startIndex) % 2 && !(kv[i] instanceof String) && !(kv[i] instanceof Integer) && !(kv[i] instanceof Boolean) && !(kv[i] instanceof Long)) {
                throw new InvalidParameterException("value only support String or int or boolean or long parameters.");
            }
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("T", new Date().getTime());
            if (!(kv.length % 2 == 0 || kv[0] == null || !(kv[0] instanceof HashMap))) {
                Map tagMap = (Map) kv[0];
                if (tagMap.size() > 0) {
                    for (Object key : tagMap.keySet()) {
                        ret.put(String.valueOf(key), String.valueOf(tagMap.get(key)));
                    }
                }
            }
            for (int i2 = startIndex; i2 < kv.length; i2 += 2) {
                ret.put(String.valueOf(kv[i2]), kv[i2 + 1]);
            }
            return ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Produces {"T": now in ms, "<module>": record}.
     */
    private static String wrapJson(int module, JSONObject jsonObject) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("T", new Date().getTime());
            ret.put(String.valueOf(module), jsonObject);
            return ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
