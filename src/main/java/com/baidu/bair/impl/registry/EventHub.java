/*
 * Process-wide singleton that records method and URI pairs into a PairStore and keeps listeners
 * through weak references. Registering a listener here does not keep it alive. The factory field
 * is public and static, so any code can replace it.
 */
package com.baidu.bair.impl.registry;

import com.baidu.bair.ext.manager.ExtListener;
import com.baidu.bair.impl.registry.factory.DefaultFactory;
import com.baidu.bair.impl.registry.factory.Factory;
import com.baidu.bair.impl.registry.store.PairStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EventHub {
    public static Factory factory = new DefaultFactory();
    public static final String TAG = EventHub.class.getSimpleName();
    private static final EventHub instance = new EventHub();

    public static EventHub getInstance() {
        return instance;
    }
    private final PairStore store = new PairStore();
    /**
     * Holds WeakReferences, so a listener the caller drops can be garbage collected; its entry is
     * not removed.
     */
    private final List listeners = new ArrayList();
    private boolean ready = false;

    public void put(String method, String uri) {
        // A method already stored is ignored by PairStore, so the first URI given for it wins.
        this.store.add(method, uri);
    }

    public void addListener(ExtListener listener) {
        this.listeners.add(new WeakReference(listener));
    }
}
