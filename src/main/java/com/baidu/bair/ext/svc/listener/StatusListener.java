package com.baidu.bair.ext.svc.listener;

/**
 * Told the new network type mask when the connection changes.
 */
public interface StatusListener {
    void onStatusChanged(int status);
}
