/*
 * Caches card lists by type string and tells registered BrainDataChangeListeners when any list
 * changes. The SDK reaches updateCards through brainListener, a BrainListenerAdapter that
 * addListener registers with BrainCardHelper; readers call getCards or hasCards. A read-write lock
 * guards the map, and the listener list is guarded by its own monitor. Listeners are called
 * synchronously on the updating thread after the write lock is released.
 */
package com.baidu.privacy.module.brain;

import android.content.Context;

import com.baidu.brain.BrainListener;
import com.baidu.privacy.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @Description 大脑数据管理相关类，用于监听通信大脑的数据刷新
 */
public class BrainDataManager {
    private static final String TAG = BrainDataManager.class.getSimpleName();
    private static volatile BrainDataManager instance = null;
    private Context context;
    private List listeners = new ArrayList();
    /**
     * Maps a type key to the list passed to updateCards; the list is stored and returned without
     * copying.
     */
    private Map cardMap;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final Lock readLock = lock.readLock();
    private final Lock writeLock = lock.writeLock();

    public static BrainDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BrainDataManager.class) {
                if (instance == null) {
                    instance = new BrainDataManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public BrainDataManager(Context context) {
        this.context = context;
        cardMap = new HashMap<String, List>();
    }

    /**
     * 返回是否有卡片信息
     */
    public boolean hasCards() {
        // Only types "3" and "4" count; the result is true if either has at least one card.
        List type3List = getCards("3");
        List type4List = getCards("4");
        return (type3List != null && !type3List.isEmpty()) || (type4List != null && !type4List.isEmpty());
    }

    /**
     * 添加监听
     */
    public void addListener(BrainDataChangeListener listener) {
        // 注册到卡片SDK
        BrainCardHelper.getInstance(context).addListener(brainListener);
        // 加入到列表中
        registerListener(listener);
    }

    public List getCards(String type) {
        readLock.lock();
        try {
            // Returns null for a type that has never been updated.
            return (List)cardMap.get(type);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 保存卡片SDK提供的某类型卡片，并通知所有监听者
     */
    void updateCards(String type, List cards) {
        writeLock.lock();
        try {
            cardMap.put(type, cards);
        } finally {
            writeLock.unlock();
        }
        // Listeners are called on a snapshot taken under the list's monitor. This lets a listener
        // register or unregister during its callback without disturbing this loop.
        Object[] copy;
        synchronized (listeners) {
            copy = listeners.toArray();
        }
        for (Object listener : copy) {
            ((BrainDataChangeListener) listener).onBrainDataChanged();
        }
    }

    // 卡片监听器
    BrainListener brainListener = new BrainListenerAdapter(this);

    /**
     * 注册数据变化监听
     */
    private void registerListener(BrainDataChangeListener listener) {
        // Null listeners and already registered ones are ignored, so each listener gets one
        // notification per update.
        if (listener != null && !listeners.contains(listener)) {
            synchronized (listeners) {
                listeners.add(listener);
            }
            Logger.verbose(TAG, "void registerBrainDataChangeListener(BrainDataChangeListener brainDataChangeListener). The listener is "
                    + listener);
        }
    }

    /**
     * 移除监听
     */
    public void unregisterListener(BrainDataChangeListener listener) {
        Logger.verbose(TAG, "void unRegisterBrainDataChangeListener(BrainDataChangeListener brainDataChangeListener).");
        synchronized (listeners) {
            // Removing a listener that was never registered has no effect.
            listeners.remove(listener);
        }
    }

}
