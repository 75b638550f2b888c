/*
 * Stores byte arrays as one file per key in a hidden .bdbraincache folder on the first writable
 * storage root. The constructor picks that folder once and sets enabled only if it can write
 * there. Every public call then goes through ensureCacheDir, which rebuilds the folder on a newly
 * found root if it has vanished and refuses if the folder is not writable. put checks free space
 * and replaces the entry, get reads the whole file back, and trim bounds the file count by
 * deleting the oldest files.
 */
package com.baidu.brain.cache.datacache.large;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import com.baidu.brain.stat.BrainReporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FileCache {
    public FileCache(Context ctx) {
        this.context = ctx;
        // enabled stays false and cacheDir stays null unless initCacheDir finds a writable folder,
        // and every public method gives up while that is so.
        this.enabled = false;
        this.cacheDir = null;
        this.initCacheDir();
    }

    private void initCacheDir() {
        String path = this.findWritableRoot();
        if (null != path) {
            // The result of mkdir is not checked; the canWrite test below decides whether the
            // cache turns on.
            this.cacheDir = new File(path + "/.bdbraincache");
            if (!this.cacheDir.exists())
                this.cacheDir.mkdir();
            // possibly we may have no right to make cache dir
            if (!this.cacheDir.canWrite())
                this.cacheDir = null;
            else
                this.enabled = true;
        }
    }

    // check if we have a valid cache dir, if not, try to re-new
    private boolean ensureCacheDir() {
        if (!this.enabled)
            return false;
        if (null == this.cacheDir)
            return false;
        // If the folder has disappeared since startup, the event is reported, a writable root is
        // searched for again, and cacheDir is replaced so later calls use the new location.
        if (!this.cacheDir.exists()) {
            BrainReporter.getInstance().report(924, 924005, 1);
            String path = this.findWritableRoot();
            if (null == path)
                return false;
            this.cacheDir = new File(path + "/.bdbraincache");
            if (!this.cacheDir.exists())
                this.cacheDir.mkdir();
        }
        if (!this.cacheDir.canWrite())
            return false;
        return true;
    }

    /**
     * Lists mounted volume paths through hidden StorageManager methods reached by reflection. Any
     * exception discards the partial list and falls back to the primary external storage
     * directory, if it is mounted, so the result may be empty.
     */
    private List getStorageVolumes() {
        List result = new ArrayList(); // List<String>

        final StorageManager mStorageManager = (StorageManager) this.context
                .getSystemService(Context.STORAGE_SERVICE);

        try {
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            Method getVolumeStateMethod = StorageManager.class.getMethod("getVolumeState",
                    String.class);
            String[] paths = (String[]) getVolumePathsMethod.invoke(mStorageManager);
            for (String path : paths) {
                String state = (String) getVolumeStateMethod.invoke(mStorageManager, path);
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    result.add(path);
                }
            }
        } catch (Exception e) {
            result.clear();
            if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                result.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
        }
        return result;
    }

    /**
     * Tries the primary storage path first, then each mounted volume in order, and returns the
     * first that exists and is writable, or null if none is.
     */
    private String findWritableRoot() {
        String path = StorageUtils.getStoragePath();
        File p = new File(path);
        if (p.exists() && p.canWrite())
            return path;

        List volumes = this.getStorageVolumes(); // List<String>
        Iterator iter = volumes.iterator();
        while (iter.hasNext()) {
            p = new File(path = (String) iter.next());
            if (p.exists() && p.canWrite())
                return path;
        }

        return null;
    }

    public boolean trim() {
        if (!this.enabled)
            return false;
        if (!this.ensureCacheDir())
            return false;
        File[] files = this.cacheDir.listFiles();
        // Trimming starts only above 1000 files and cuts back to 800. For example, 1250 files
        // sorted oldest first deletes files[0] through files[449]. true means a trim ran, not that
        // every delete succeeded.
        if (files.length > 1000) {
            // sort by modify time
            Arrays.sort(files, new FileAgeComparator(this));
            int numToDel = files.length - 800;
            for (int i = 0; i < numToDel; ++i)
                files[i].delete();
            return true;
        }
        return false;
    }

    private String getFilePath(String key) {
        if (!this.enabled)
            return null;
        if (!this.ensureCacheDir())
            return null;
        return this.cacheDir.getAbsolutePath() + "/" + key;
    }

    public boolean put(String key, byte[] data) {
        if (!this.enabled)
            return false;
        if (!this.ensureCacheDir())
            return false;

        long freespace = this.cacheDir.getFreeSpace();
        // Keeps 100 KiB in reserve: with 1,000,000 bytes free, data of up to 897,600 bytes
        // (1,000,000 − 102,400) is accepted.
        if (data.length > (freespace - 100 * 1024)) {
            Log.e("BrainCache", "free space is not enough");
            return false;
        }

        // getFilePath repeats the enabled and folder checks that have just passed, so it yields a
        // path here.
        File file = new File(this.getFilePath(key));
        // Any existing entry for the key is removed before the new bytes are written.
        if (file.exists())
            file.delete();

        FileOutputStream fis = null;
        try {
            fis = new FileOutputStream(file);
            fis.write(data, 0, data.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public byte[] get(String key) {
        if (!this.enabled)
            return null;
        if (!this.ensureCacheDir())
            return null;

        // Builds the same path as getFilePath; a missing file counts as a miss and returns null.
        File file = new File(this.cacheDir.getAbsolutePath() + "/" + key);
        if (!file.exists())
            return null;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Copies the file in 1 KiB chunks until end of stream. Any open or read error falls
            // through to the null return.
            for (int len; (len = fis.read(buffer)) != -1;) {
                output.write(buffer, 0, len);
            }
            byte[] data = output.toByteArray();
            output.close();
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private boolean enabled; // if possible, enable FileCache
    private File cacheDir;
    private Context context;
}
