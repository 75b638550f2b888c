/*
 * Listener interface with paired start and stop callbacks, tagged with the EventListener marker
 * interface.
 */
package com.baidu.privacy.controler;

import java.util.EventListener;

public interface LifecycleListener extends EventListener {
    void onStart();

    void onStop();
}
