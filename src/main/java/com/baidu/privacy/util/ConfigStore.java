/*
 * Keeps a string map in memory, backed by an AES-encrypted file with a sibling .backup file that
 * guards against half-finished writes. Construction and reload load the file on the calling
 * thread, and reads wait on the monitor until loading is done. Edits go through ConfigEditor,
 * which merges them into cache and passes a MemoryState to writeAsync. The write renames the live
 * file to .backup, writes the new map and then deletes .backup, so a leftover .backup marks the
 * last good copy, which loadFromFile puts back. A static queue of await tasks lets drainCallbacks
 * block until outstanding commits finish.
 */
package com.baidu.privacy.util;

import android.util.Log;

import com.baidu.privacy.modal.executor.ThreadPools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p> 处理安全保险箱的配置工具类.</p>
 */
public class ConfigStore{

    private static final String tag = ConfigStore.class.getSimpleName();

    /**
     * Shared by every store; holds one AwaitTask for each commit whose write has not yet finished.
     */
    private static final ConcurrentLinkedQueue pendingCallbacks = new ConcurrentLinkedQueue();

    private static final Object classLock = new Object();

    static void runWrite(ConfigStore store, MemoryState state) {
        store.writeToFile(state);
    }

    static void scheduleWrite(ConfigStore store, MemoryState state, Runnable runnable) {
        store.writeAsync(state, runnable);
    }

    /** Add a runnable to be called when the callback queue is drained. */
    public static void enqueueCallback(Runnable callback) {
        pendingCallbacks.add(callback);
    }

    /** Remove a runnable that would be called when the callback queue is drained */
    public static void removeCallback(Runnable callback) {
        pendingCallbacks.remove(callback);
    }
    
    /**
     * 依次执行并移除队列中所有的回调。
     */
    public static void drainCallbacks() {
        // Each AwaitTask blocks until its commit's write completes, so this returns only after
        // every queued write is done, including tasks added during the drain.
        for (;;) {
            Runnable callback = (Runnable) pendingCallbacks.poll();
            if (callback == null) {
                return;
            }
            callback.run();
        }
    }

    private volatile boolean loaded = false;
    
    /**
     * Replaced rather than changed in place while a write is pending (see
     * ConfigEditor.commitToMemory); read and merged under the store's monitor.
     */
    Map cache;
  
    private File file;

    private File backupFile;

    /**
     * Commits merged but not yet written; raised in commitToMemory and lowered by CommitTask, both
     * under this store's monitor.
     */
    int pendingWrites = 0;
    
    final Object memoryLock = new Object();

    final WeakHashMap listeners = new WeakHashMap();

    public ConfigStore(String baseDir) {
	file = new File(baseDir);
	backupFile = new File(baseDir + ".backup");

	startLoad();
    }

    public void reload() {
        waitUntilLoaded();
        // startLoad clears loaded first, so loadFromFile does not return early and re-reads the
        // file.
        startLoad();
    }

    private void startLoad() {
        synchronized (this) {
            loaded = false;
        }
        // run() is called directly, so loading finishes on the calling thread before startLoad
        // returns.
        new LoadThread(this, "ConfigUtils - load").run();
    }

    /**
     * try to load data from file.
     */
    final void loadFromFile() {
	if (this.loaded) {
	    return;
	}
	// A leftover backup means the last write did not finish, so it replaces the possibly partial
	// main file.
	if (backupFile.exists()) {
	    file.delete();
	    backupFile.renameTo(file);
	}

	Map map = null;
	int tryCount = 3;
	// The post-decrement test passes for 3, 2, 1 and 0, giving up to four attempts; an unreadable
	// file uses one up each time, with no pause.
	while (tryCount-- >= 0) {
	    if (!file.canRead()) {
		continue;
	    }
	    try {
		SecretKeySpec skeySpec = new SecretKeySpec(
			"PLACEHOLDER_AES_KEY_24B!".getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		CipherInputStream cipherInputStream = new CipherInputStream(
			new FileInputStream(file), cipher);
		BufferedInputStream str = new BufferedInputStream(
			cipherInputStream, 16 * 1024);

		try {
		    map = MapSerializer.read(str);
		} finally {
		    str.close();
		}
		break;
	    } catch (Exception e) {
		Log.w(tag, "loadConfigFileLocked", e);
	    }
	}
	this.loaded = true;

	// If every attempt fails, the store starts with an empty map rather than null, so later reads
	// and merges still work.
	if (map != null) {
	    cache = map;
	} else {
	    cache = new HashMap();
	}
	// Wakes threads blocked in waitUntilLoaded; the caller must hold this store's monitor, as
	// LoadThread does.
	notifyAll();
    }

    /**
     * <p> Stay block in this method until data has loaded.</p>
     * @return void
     */
    private void waitUntilLoaded() {
        while (!loaded) {
            try {
                // wait() releases the caller's monitor so the loader can finish; interrupts are
                // ignored and the flag is checked again.
                wait();
            } catch (InterruptedException unused) {
            }
        }
    }

    /**
     * <p> Get the property with the key.</p>
     * @param key Key.
     * @param defValue default value.
     * @return The value or default value if the key is not exist.
     */
    public String getString(String key, String defValue) {
        synchronized (this) {
            waitUntilLoaded();
            String v = (String) cache.get(key);
            return v != null ? v : defValue;
        }
    }

    public ConfigEditor edit() {
        synchronized (this) {
            waitUntilLoaded();
        }
        return new ConfigEditor(this);
    }

    /**
     * write to file asynchronously, in commit order (a later state must not be overwritten by an earlier one).
     * @param commitTask state to write.
     * @param runnable runnable task.
     */
    private void writeAsync(MemoryState commitTask, Runnable runnable) {
        CommitTask task = new CommitTask(this, commitTask, runnable);
        ThreadPools.getSingleExecutor().execute(task);
    }

    /**
     * write to file.
     * @param state saving file info.
     */
    @SuppressWarnings("unchecked")
    private void writeToFile(MemoryState state) {
        if (file.exists()) {
            // An existing file with no change is left alone and the commit reported done; a
            // missing file is written even when nothing changed.
            if (!state.changed) {
                state.setDone(true);
                return;
            }
            if (!backupFile.exists()) {
                // The old file becomes the backup; if that rename fails, the write is abandoned
                // and reported failed, leaving the old file in place.
                if (!file.renameTo(backupFile)) {
                    Log.e(
                        tag,
                        String.format("Couldn't rename file %s to backup file %s.",
                            file, backupFile));
                    
                    state.setDone(false);                    
                    return;
                }
            } else {
                // A backup left by an earlier unfinished write is kept as the good copy, and the
                // newer main file is discarded.
                file.delete();
            }
        }

        OutputStream str = null;
        try {
            str = createOutputStream(file);
            if (str == null) {
                state.setDone(false);
                return; 
            }
            
            // The map is serialized into memory first and then pushed through the cipher stream in
            // one write; closing the stream flushes the final cipher block.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            
            MapSerializer.write(state.newValues, baos);
            str.write(baos.toByteArray());
            str.flush();
            str.close();
            // The backup is dropped, and the commit marked done, only after a complete write.
            backupFile.delete();
            state.setDone(true);
            
        } catch (Exception e) {
            Log.w(tag, "writeToFile: Got exception:", e);
            if (str != null) {
                try {
                    str.close();
                } catch (Exception ignored) {
                }
            }
            // On failure the partial file is deleted while the backup remains, so the next load
            // restores it.
            if (file.exists()) {
                if (!file.delete()) {
                    Log.e(tag, "Couldn't clean up partially-written file " + file);
                }
            }
            state.setDone(false);
        }
    }

    /**
     * <p> Create an output stream.</p>
     * @param file file.
     * @return A CipherOutputStream instance.
     */
    private static OutputStream createOutputStream(File file) {
        FileOutputStream rt = null;
        try {
            rt = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            // After the first failure only the direct parent directory is created (mkdir, not
            // mkdirs), and opening is tried once more.
            if (!file.getParentFile().mkdir()) {
                Log.e(
                    tag,
                    "Couldn't create directory for SharedPreferences file " + file);
                return null;
            }
            try {
                rt = new FileOutputStream(file);
            } catch (FileNotFoundException ef) {
                Log.e(
                    tag,
                    "Couldn't create SharedPreferences file " + file, ef);
            }
        }

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(
                "PLACEHOLDER_AES_KEY_24B!".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return new CipherOutputStream(rt, cipher);
        } catch (Exception e) {
            Log.e(tag, "Couldn't create CipherOutputStream.", e);
            return null;
        }
    }   
    
}
