/*
 * Pairs a weak listener reference with its class name, kept for log lines after the listener is
 * collected, and a removed flag that notifyListeners checks before calling.
 */
package com.baidu.privacy.module.applock.appmanager;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有监听者
 */
class ListenerHolder {

    boolean removed = false;
    String className;
    WeakReference<AppChangeListener> listenerRef;

    ListenerHolder(AppChangeListener listener) {
        className = listener.getClass().getName();
        listenerRef = new WeakReference<AppChangeListener>(listener);
    }
}
