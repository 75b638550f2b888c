package com.baidu.privacy.util;

/**
 * Listener notified when a key has changed.
 */
public interface KeyChangeListener {
    
    /**
     * <p> Called for each changed key.</p>
     * @param key the changed key
     * @return void
     */
    public void onKeyChanged(String key);
}
