/*
 * Service-side collector for reports that arrive over the binder interface. Plain records go into
 * an in-memory event queue, which start hands to a dispatcher thread together with the post queue.
 * Tagged records and flushed counter and repeated records are packed straight into the post queue,
 * and crash records into a separate crash queue; each queue has its own UploadTask thread. Counter
 * and repeated records are merged in memory and flushed as a packet once a list reaches its
 * configured size. start must run before any method that touches postQueue or crashQueue, since
 * both stay null until then; stop flushes what is left.
 */
package com.baidu.security.datareport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DataReportManager extends DataReportStub {
    private static final DataReportManager instance = new DataReportManager();
    /**
     * Slots 0 to 2 hold the generate, postdata and postcrash threads; all null means the manager
     * is stopped.
     */
    private Thread[] threads = new Thread[3];
    /**
     * Holds (module string, JSONObject) pairs; reportRecord notifies on this list's monitor after
     * each append.
     */
    private LinkedList eventQueue = new LinkedList();
    private ReportQueue postQueue = null;
    private ReportQueue crashQueue = null;
    /**
     * Counter entries, at most one per (type, level) pair; see addCountedRecord.
     */
    private List countedRecords = new LinkedList();
    /**
     * Repeated entries, at most one per (type, level) pair, each keeping the first value it was
     * given.
     */
    private List repeatedRecords = new LinkedList();
    private Context context = null;
    /**
     * Index 0 is the event data directory and index 1 the crash directory, each set once by its
     * init method during start.
     */
    private String[] storagePaths = new String[2];

    public DataReportManager() {
        this.threads[0] = null;
        this.threads[1] = null;
        this.threads[2] = null;
    }

    public static DataReportManager getInstance() {
        return instance;
    }

    @Override // com.baidu.security.datareport.IDataReportBinder
    public void reportPrimitives(int module, long longValue, boolean boolValue, float floatValue, double doubleValue, String text) {
    }

    @Override // com.baidu.security.datareport.IDataReportBinder
    public void reportRecord(int module, String reportString) {
        synchronized (this.eventQueue) {
            try {
                this.eventQueue.addLast(new Pair(String.valueOf(module), new JSONObject(reportString)));
                // Wakes one thread waiting on the eventQueue monitor so it can take the new pair.
                this.eventQueue.notify();
            } catch (JSONException e) {
                // Unparseable reportString: the trace is printed and nothing is queued.
                e.printStackTrace();
            }
        }
    }

    @Override // com.baidu.security.datareport.IDataReportBinder
    public void reportTagged(int module, String reportString) {
        // Tagged records bypass the event queue; each call becomes its own one-event packet in
        // postQueue.
        ReportBatch reportBatch = new ReportBatch();
        try {
            reportBatch.addEvent(String.valueOf(module), new JSONObject(reportString));
            // postQueue is null before start, so this block requires start to have run.
            synchronized (this.postQueue) {
                try {
                    this.postQueue.enqueue(ReportPacketBuilder.buildPacket(reportBatch));
                    this.postQueue.notify();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.baidu.security.datareport.IDataReportBinder
    public void reportCountedRecord(int module, Map tagMap, int key, int delta) {
        boolean full;
        // The size check shares the lock with the add, so it counts this record. flushRecords runs
        // after the lock is released, so countedRecords is not held while the postQueue lock is
        // taken.
        synchronized (this.countedRecords) {
            addCountedRecord(module, tagMap, key, delta);
            // Default threshold is 300 distinct entries. Adding to an existing (type, key) entry
            // does not grow the list, so only new pairs move it toward a flush.
            full = countedSize() >= ReportConfig.getInstance().getCountedRecord();
        }
        if (full) {
            flushRecords();
        }
    }

    @Override // com.baidu.security.datareport.IDataReportBinder
    public void reportRepeatedRecord(int module, Map tagMap, int key, String value) {
        boolean full;
        synchronized (this.repeatedRecords) {
            addRepeatedRecord(module, tagMap, key, value);
            // Default threshold is 200 distinct entries; duplicates are dropped, so they never
            // bring on a flush.
            full = repeatedSize() >= ReportConfig.getInstance().getRepeatedRecord();
        }
        if (full) {
            flushRecords();
        }
    }

    @Override // com.baidu.security.datareport.IDataReportBinder
    public void reportCrash(int module, String reportString) {
        try {
            // Crash records go to crashQueue, which start builds from crashCount (default 10) and
            // which has its own upload thread.
            ReportBatch reportBatch = new ReportBatch();
            reportBatch.addEvent(String.valueOf(module), new JSONObject(reportString));
            synchronized (this.crashQueue) {
                this.crashQueue.enqueue(ReportPacketBuilder.buildPacket(reportBatch));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override // com.baidu.security.datareport.IDataReportBinder
    public void updateConfig(Map configs) {
        // Only the channel and serverUrl keys take effect; see ReportConfig.applyConfig.
        ReportConfig.getInstance().applyConfig(configs);
    }

    @Override // com.baidu.security.datareport.IDataReportBinder
    public Map getConfig() {
        // Returns ReportConfig's own map object, the same instance that readFlushConfig writes
        // into.
        return ReportConfig.getInstance().getConfigMap();
    }

    public synchronized void start(Context appContext) {
        // Runs only when all three threads are null, so calling it again while running does
        // nothing.
        if (this.threads[0] == null && this.threads[1] == null && this.threads[2] == null) {
            // Order matters here. The context is needed by the directory and metadata reads, and
            // the directories must exist before the queues are built on storagePaths. The config
            // reads also come before fileCount and crashCount are read for the queues.
            setContext(appContext);
            initEventDir();
            initCrashDir();
            readTimeoutConfig();
            readServerUrlConfig();
            readFlushConfig();
            NetworkStateReceiver.getInstance().register(appContext);
            this.postQueue = new ReportQueue(ReportConfig.getInstance().getFileCount(), this.storagePaths[0]);
            this.crashQueue = new ReportQueue(ReportConfig.getInstance().getCrashCount(), this.storagePaths[1]);
            // The dispatcher thread receives both eventQueue and postQueue, linking reportRecord's
            // pairs to the upload path.
            this.threads[0] = new Thread(new ReportDispatcher(this.eventQueue, this.postQueue), "generate");
            this.threads[1] = new Thread(new UploadTask(this.postQueue), "postdata");
            this.threads[2] = new Thread(new UploadTask(this.crashQueue), "postcrash");
            this.threads[0].start();
            this.threads[1].start();
            this.threads[2].start();
        }
    }

    public synchronized void stop() {
        // Does nothing unless all three thread slots are set.
        if (this.threads[0] != null && this.threads[1] != null && this.threads[2] != null) {
            this.threads[0].interrupt();
            this.threads[1].interrupt();
            this.threads[2].interrupt();
            try {
                // If a join is interrupted, the remaining joins are skipped, but the slots are
                // still cleared and the records still flushed.
                this.threads[0].join();
                this.threads[1].join();
                this.threads[2].join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.threads[0] = null;
            this.threads[1] = null;
            this.threads[2] = null;
            // Runs after the threads have stopped, so the leftovers are written into postQueue
            // without waking any uploader.
            flushAll();
            NetworkStateReceiver.getInstance().unregister(this.context);
        }
    }

    private void readTimeoutConfig() {
        try {
            ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getInt yields 0 for a missing key, and setRequestTimeout ignores values
                // outside 1000 to 10000. So a missing entry keeps the default 5500, while a value
                // of 3000 would replace it.
                ReportConfig.getInstance().setRequestTimeout(appInfo.metaData.getInt("datareport_request_timeout"));
            }
        } catch (InvalidParameterException e) {
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private void readServerUrlConfig() {
        try {
            ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // A missing key gives null, which setServerUrl ignores.
                ReportConfig.getInstance().setServerUrl(appInfo.metaData.getString("datareport_server_url"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        File serverUrlFlag = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "7E925F12-609B-43C6-892A-B3D074F41C08");
        // A regular file with this name on external storage overrides any metadata URL with a
        // fixed one.
        if (serverUrlFlag.exists() && serverUrlFlag.isFile()) {
            ReportConfig.getInstance().setServerUrl("http://ds.drt.vendor.example/");
        }
    }

    private void readFlushConfig() {
        File flushIntervalFlag = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "5D490383-6D14-499D-B95F-0000723D8E4C");
        // A regular file with this name on external storage lowers flushInterval from the default
        // 10800000 to 10000. The value is written straight into the config map.
        if (flushIntervalFlag.exists() && flushIntervalFlag.isFile()) {
            ReportConfig.getInstance().getConfigMap().put("flushInterval", String.valueOf(10000));
            Log.i("datareport", "flushInterval/" + ReportConfig.getInstance().getFlushInterval());
        }
    }

    private boolean hasDebugFlag() {
        File logFlag = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "2660349C-FA21-4321-9716-30FE7fBC0CA8");
        // Only a regular file counts; a directory with this name does not.
        return logFlag.exists() && logFlag.isFile();
    }

    private void initEventDir() {
        // Runs once: once the path is set, later calls skip.
        if (this.storagePaths[0] == null) {
            // When the flag file is present, data goes under a package-named folder on external
            // storage instead of the internal files directory.
            if (hasDebugFlag()) {
                this.storagePaths[0] = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + this.context.getPackageName();
            } else {
                this.storagePaths[0] = this.context.getFilesDir().getAbsolutePath();
            }
            // The base folder is made first because mkdir creates only the last path element.
            // Making the data subfolder alone would fail if the base were missing.
            File dir = new File(this.storagePaths[0]);
            if (!dir.exists()) {
                dir.mkdir();
            }
            String[] paths = this.storagePaths;
            // storagePaths[0] now ends in the data subfolder, for example <files dir>/data.
            paths[0] = paths[0] + File.separator + "data";
            File file = new File(this.storagePaths[0]);
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    private void initCrashDir() {
        // Same steps as initEventDir, but the result is the crash subfolder, stored in
        // storagePaths[1].
        if (this.storagePaths[1] == null) {
            if (hasDebugFlag()) {
                this.storagePaths[1] = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + this.context.getPackageName();
            } else {
                this.storagePaths[1] = this.context.getFilesDir().getAbsolutePath();
            }
            File dir = new File(this.storagePaths[1]);
            if (!dir.exists()) {
                dir.mkdir();
            }
            String[] paths = this.storagePaths;
            paths[1] = paths[1] + File.separator + "crash";
            File file = new File(this.storagePaths[1]);
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    public void setContext(Context appContext) {
        // A null context is ignored, keeping the previous one.
        if (appContext != null) {
            this.context = appContext;
        }
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * reportCountedRecord already holds this lock, and the nested lock is reentrant. Entries match
     * on type and level only, so params from later calls are dropped. Example: (module 5, key 2,
     * +3) then (5, 2, +4) leaves one entry with value 7.
     */
    private void addCountedRecord(int type, Map params, int level, int delta) {
        synchronized (this.countedRecords) {
            Iterator i = this.countedRecords.iterator();
            boolean isCountContained = false;
            while (true) {
                if (!i.hasNext()) {
                    break;
                }
                ReportEntry reportEntry = (ReportEntry) i.next();
                if (reportEntry.getType() == type && reportEntry.getLevel() == level) {
                    reportEntry.setValue(Integer.valueOf(((Integer) reportEntry.getValue()).intValue() + delta));
                    isCountContained = true;
                    break;
                }
            }
            if (!isCountContained) {
                // A new entry keeps the params of its first report.
                this.countedRecords.add(new ReportEntry(type, params, level, Integer.valueOf(delta)));
            }
        }
    }

    private int countedSize() {
        int size;
        synchronized (this.countedRecords) {
            size = this.countedRecords.size();
        }
        return size;
    }

    private void fillCountedEvents(ReportBatch reportBatch) {
        synchronized (this.countedRecords) {
            Iterator c = this.countedRecords.iterator();
            while (c.hasNext()) {
                ReportEntry reportEntry = (ReportEntry) c.next();
                try {
                    // Each entry is built with the three-argument form of buildRecordJson: its odd
                    // count makes params the tag map, followed by the level as key and the summed
                    // value.
                    Pair<String, JSONObject> pairCount = new Pair<>(String.valueOf(reportEntry.getType()), new JSONObject(DataReporter.buildRecordJson(reportEntry.getParams(), Integer.valueOf(reportEntry.getLevel()), reportEntry.getValue())));
                    // Filling stops at the first entry that would push the batch past the size
                    // limit; that entry and all after it stay in the list for a later flush.
                    if (ReportPacketBuilder.exceedsLimit(reportBatch, pairCount)) {
                        break;
                    }
                    reportBatch.addEvent(pairCount.first, pairCount.second);
                    // Only entries that went into the batch are removed; one that fails JSON
                    // parsing stays in the list.
                    c.remove();
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Keeps only the first value per (type, level); a later report with the same pair and a
     * different string is discarded.
     */
    private void addRepeatedRecord(int type, Map params, int level, String reportString) {
        synchronized (this.repeatedRecords) {
            Iterator i = this.repeatedRecords.iterator();
            boolean isCountContained = false;
            while (true) {
                if (!i.hasNext()) {
                    break;
                }
                ReportEntry reportEntry = (ReportEntry) i.next();
                if (reportEntry.getType() == type && reportEntry.getLevel() == level) {
                    isCountContained = true;
                    break;
                }
            }
            if (!isCountContained) {
                this.repeatedRecords.add(new ReportEntry(type, params, level, reportString));
            }
        }
    }

    private int repeatedSize() {
        int size;
        synchronized (this.repeatedRecords) {
            size = this.repeatedRecords.size();
        }
        return size;
    }

    private void fillRepeatedEvents(ReportBatch reportBatch) {
        synchronized (this.repeatedRecords) {
            Iterator r = this.repeatedRecords.iterator();
            while (r.hasNext()) {
                ReportEntry reportEntry = (ReportEntry) r.next();
                try {
                    Pair<String, JSONObject> pairRepeated = new Pair<>(String.valueOf(reportEntry.getType()), new JSONObject(DataReporter.buildRecordJson(reportEntry.getParams(), Integer.valueOf(reportEntry.getLevel()), reportEntry.getValue())));
                    if (!ReportPacketBuilder.exceedsLimit(reportBatch, pairRepeated)) {
                        reportBatch.addEvent(pairRepeated.first, pairRepeated.second);
                        r.remove();
                    } else {
                        // Same stopping rule as fillCountedEvents: the entry that does not fit and
                        // all after it stay in the list.
                        return;
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Packs the lists into as many packets as needed, one batch per loop. The loop ends when both
     * lists are empty or a batch comes out empty. A batch comes out empty when the first remaining
     * entry alone exceeds the limit, so such an entry cannot make the loop spin forever.
     */
    private void flushAll() {
        while (true) {
            if (countedSize() > 0 || repeatedSize() > 0) {
                ReportBatch reportBatch = new ReportBatch();
                // Counter entries fill the batch first; repeated entries take whatever space is
                // left.
                if (countedSize() > 0) {
                    fillCountedEvents(reportBatch);
                }
                if (repeatedSize() > 0) {
                    fillRepeatedEvents(reportBatch);
                }
                if (reportBatch.hasEvents()) {
                    synchronized (this.postQueue) {
                        try {
                            this.postQueue.enqueue(ReportPacketBuilder.buildPacket(reportBatch));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Builds at most one packet, so entries that do not fit wait for the next flush. Unlike
     * flushAll, it notifies postQueue's monitor.
     */
    public void flushRecords() {
        ReportBatch reportBatch = new ReportBatch();
        if (countedSize() > 0) {
            fillCountedEvents(reportBatch);
        }
        if (repeatedSize() > 0) {
            fillRepeatedEvents(reportBatch);
        }
        if (reportBatch.hasEvents()) {
            synchronized (this.postQueue) {
                try {
                    this.postQueue.enqueue(ReportPacketBuilder.buildPacket(reportBatch));
                    this.postQueue.notify();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void report(int module, Object... kv) {
        // Uses DataReporter.buildRecordJson's argument rules, which throw
        // InvalidParameterException before anything is queued.
        reportRecord(module, DataReporter.buildRecordJson(kv));
    }
}
