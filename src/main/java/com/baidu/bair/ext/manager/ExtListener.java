package com.baidu.bair.ext.manager;

/**
 * Listener kept by EventHub for its parameters.
 */
public interface ExtListener {
}
