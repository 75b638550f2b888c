/*
 * Collects string changes in a per-editor map and, on commit, merges them into the store's shared
 * cache. It then schedules an encrypted write of the result and notifies key listeners on the main
 * thread. commitToMemory builds one MemoryState that the write task, the await task in the global
 * callback queue and the notify step all share. Its latch is released once the disk write ends.
 * Locks are taken store first, then editor.
 */
package com.baidu.privacy.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p> The Class ConfigEditor.</p><br>
 * Add pairs into cache, and then write to file.
 * 
 * @classname ConfigEditor.java
 */
public final class ConfigEditor {

    final ConfigStore store;

    /**
     * Maps each key to its new value; a value that is this editor itself marks the key for removal
     * when merged.
     */
    private final Map pendingChanges;

    /**
     * When set, the next merge empties the cache before applying the pending changes, then resets
     * the flag.
     */
    private boolean cleared;

    public ConfigEditor(ConfigStore owner) {
        store = owner;

        pendingChanges = new HashMap();
        cleared = false;
    }

    /**
     * <p> write a string to cache.</p>
     * @param key key.
     * @param value string value.
     * @return An Editor instance.
     */
    public ConfigEditor putString(String key, String value) {
        synchronized (this) {
            pendingChanges.put(key, value);
            return this;
        }
    }

    /**
     * <p> Commit to cache.</p>
     * @return A MemoryState instance.
     */
    private MemoryState commitToMemory() {
        MemoryState mem = new MemoryState();
        boolean keysModified = false;
        Map mapToWriteToDisk;

        synchronized (store) {
            // Copy-on-write: an earlier commit's write may still hold the current map, so changes
            // go into a fresh copy and that write's snapshot stays intact.
            if (store.pendingWrites > 0) {
                store.cache = new HashMap(store.cache);
            }
            mapToWriteToDisk = store.cache;
            ++store.pendingWrites;

            // Changed keys are recorded only while some listener is registered; otherwise
            // changedKeys stays null and notifyListeners returns at once.
            if (store.listeners.size() > 0) {
                keysModified = true;
                mem.changedKeys = new ArrayList();
            }

            synchronized (this) {
                if (cleared) {
                    if (!store.cache.isEmpty()) {
                        mem.changed = true;
                        store.cache.clear();
                    }
                    cleared = false;
                }

                Set<Map.Entry<String, Object>> set = pendingChanges.entrySet();
                for (Map.Entry<String, Object> e : set) {
                    String k = e.getKey();
                    Object v = e.getValue();

                    if (v == this) {
                        // magic value for a removal mutation
                        if (!store.cache.containsKey(k)) {
                            continue;
                        }
                        store.cache.remove(k);
                    } else {
                        // Storing a value equal to the current one neither marks the state changed
                        // nor reports the key, so writeToFile can skip an unchanged file.
                        if (store.cache.containsKey(k)) {
                            Object existingValue = store.cache.get(k);
                            if (existingValue != null && existingValue.equals(v)) {
                                continue;
                            }
                        }
                        store.cache.put(k, v);
                    }

                    mem.changed = true;
                    if (keysModified) {
                        mem.changedKeys.add(k);
                    }
                }

                pendingChanges.clear();
            }

            // newValues is the same map just changed, so the write sees every change from this
            // commit.
            mem.newValues = mapToWriteToDisk;
            return mem;
        }
    }

    /**
     * <p> Commit to memory, and write to file asynchronous.</p>
     * @return void
     */
    public void commit() {
        MemoryState mem = commitToMemory();
        // Enqueued before the write is scheduled, so a drainCallbacks call in between waits on
        // this commit's latch.
        AwaitTask awaitCommit = new AwaitTask(this, mem);
        ConfigStore.enqueueCallback(awaitCommit);
        FinishTask postWriteRunnable = new FinishTask(this, awaitCommit);
        ConfigStore.scheduleWrite(store, mem, postWriteRunnable);       
        
        // Listeners are told at once, without waiting for the disk write.
        notifyListeners(mem);
    }

    final void notifyListeners(MemoryState mem) {
        if (mem.changedKeys == null || mem.changedKeys.size() == 0) {
            return;
        }
        

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Set<KeyChangeListener> listeners;
            synchronized (this) {
                listeners = store.listeners.keySet();
            }

            // Keys are reported in reverse order of change, and each live listener gets one call
            // per key.
            for (int i = mem.changedKeys.size() - 1; i >= 0; --i) {
                String key = (String) mem.changedKeys.get(i);
                for (KeyChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onKeyChanged(key);
                    }
                }
            }
        } else {
            // Run this function on the main thread.
            new Handler(Looper.getMainLooper()).post(new NotifyTask(this, mem));
        }
    }

}
