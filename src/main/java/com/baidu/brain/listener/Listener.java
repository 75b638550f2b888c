package com.baidu.brain.listener;

/**
 * Marker interface with no methods; implementers provide nothing.
 */
public abstract interface Listener {

}
