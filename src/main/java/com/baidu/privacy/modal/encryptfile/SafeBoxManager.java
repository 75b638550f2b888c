/*
 * Keeps the process-wide list of safe boxes, one per mounted storage volume, and ties each box to
 * a row in the storage table. refresh scans the volumes, creates box directories, reconciles the
 * table, assigns storage ids and then swaps in the new list. The lookup methods read that list
 * under the instance monitor. Scanning and syncing run under a separate lock object, so two
 * refreshes never reconcile the table at the same time.
 */
package com.baidu.privacy.modal.encryptfile;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.baidu.privacy.modal.encryptfile.db.StorageDao;
import com.baidu.privacy.modal.encryptfile.db.StorageRecord;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 管理所有的box目录
 * 
 */
public class SafeBoxManager {
    private static volatile SafeBoxManager instance = null;
    private Context appContext = null;
    private List boxes = new ArrayList();
    private Object lock = new Object();

    /**
     * Keeps only the application context and runs a first refresh, so the first getInstance call
     * does disk and database work.
     */
    private SafeBoxManager(Context context) {
        super();
        appContext = context.getApplicationContext();
        refresh();
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the class lock once the
     * instance is published.
     */
    public static SafeBoxManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SafeBoxManager.class) {
                if (instance == null) {
                    instance = new SafeBoxManager(context);
                }
            }
        }
        return instance;
    }

    public void refresh() {
        List newList = null;
        synchronized (lock) {
            newList = scanVolumes();
            syncDatabase(newList);
        }
        assert (newList != null);
        // The slow scan runs outside this monitor and only the reference swap holds it, so lookups
        // wait briefly.
        synchronized (this) {
            if (newList != null) {
                boxes = newList;
            }
        }
    }

    /**
     * 通过反射扫描已挂载的卷, 失败时退回到外部存储根目录
     * 
     * @return new volume list.
     */
    private List scanVolumes() {
        // Calls StorageManager's hidden getVolumePaths and getVolumeState through reflection. A
        // volume is kept only if it reports mounted and its prepareDirs succeeds.
        List newList = new ArrayList();
        StorageManager sm = (StorageManager) appContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
            Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
            String[] paths = (String[]) getVolumePaths.invoke(sm);
            for (String path : paths) {
                String state = (String) getVolumeState.invoke(sm, path);
                if (state.equals(Environment.MEDIA_MOUNTED /* "mounted" */)) {
                    SafeBoxDir box = new SafeBoxDir(path);
                    if (box.prepareDirs()) {
                        newList.add(box);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection or invocation failure discards the boxes collected so far and falls
            // back to the primary external storage root alone.
            newList.clear();
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                SafeBoxDir box = new SafeBoxDir(Environment.getExternalStorageDirectory()
                        .getAbsolutePath());
                if (box.prepareDirs()) {
                    newList.add(box);
                }
            }
        }
        return newList;
    }

    /**
     * The type column holds a root path. Each mounted root keeps its first matching record, and
     * duplicate records or records for unmounted roots are deleted. For example, roots {/a, /b}
     * with records (1,/a), (2,/a), (3,/c) keep 1, delete 2 and 3, and insert a row for /b, whose
     * id is parsed from the returned URI.
     */
    private void syncDatabase(List newList) {
        // root path -> storage record.
        List storageRecords = StorageDao.queryStorages(appContext.getContentResolver());
        Map rootStorageMap = new HashMap();
        Set rootDirs = new HashSet();
        for (EncryptFile box : (List<EncryptFile>) newList) {
            rootDirs.add(box.getRootPath());
        }
        for (StorageRecord record : (List<StorageRecord>) storageRecords) {
            if (!rootStorageMap.containsKey(record.getType())
                    && rootDirs.contains(record.getType())) {
                rootStorageMap.put(record.getType(), record);
            } else {
                StorageDao.deleteStorage(appContext.getContentResolver(), record.getStorageId());
            }
        }
        for (EncryptFile box : (List<EncryptFile>) newList) {
            StorageRecord record = (StorageRecord) rootStorageMap.get(box.getRootPath());
            if (record == null) {
                Uri insertUri = StorageDao.insertStorage(appContext.getContentResolver(),
                        box.getRootPath());
                ((SafeBoxDir) box).setStorageId((int) ContentUris.parseId(insertUri));
            } else {
                ((SafeBoxDir) box).setStorageId(record.getStorageId());
            }
        }
    }

    /**
     * Returns the first box whose root path is a string prefix of the file's absolute path, or
     * null if none matches.
     */
    public synchronized EncryptFile findBoxForFile(File file) {
        String givenPath = file.getAbsolutePath();
        EncryptFile boxDir = null;
        for (EncryptFile box : (List<EncryptFile>) boxes) {
            if (givenPath.startsWith(box.getRootPath())) {
                boxDir = box;
                break;
            }
        }
        return boxDir;
    }

    public synchronized EncryptFile findBoxById(int id) {
        EncryptFile boxDir = null;
        for (EncryptFile box : (List<EncryptFile>) boxes) {
            if (box.getStorageId() == id) {
                boxDir = box;
                break;
            }
        }
        return boxDir;
    }

    /**
     * Returns a copy, so callers can't change the shared list. An empty list triggers one refresh
     * and returns that result, which may still be empty.
     */
    public synchronized List getBoxes() {
        List list = new ArrayList(boxes);
        if (list == null || (list != null && list.size() == 0)) {
            refresh();
            list = new ArrayList(boxes);
        }
        return list;
    }

    public int getBoxCount() {
        return boxes.size();
    }
}
