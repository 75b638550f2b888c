/*
 * Callback that ServiceConnector.notifyListeners invokes when the bound service dies.
 */
package com.baidu.bair.impl.svc;

public abstract interface StateListener {
    public abstract void onStateChanged();
}
