/*
 * Callback pair that is notified on start and on stop.
 */
package com.baidu.bair.impl.svc.channel;

public interface LifecycleListener {

    public void onStart();

    public void onStop();
}
