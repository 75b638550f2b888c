/*
 * Callback pair signalling when a load begins and when it ends.
 */
package com.baidu.privacy.module.fileencrypt.cache;

public interface CacheListener {
    void onLoadStart();
    void onLoadEnd();
}
