/*
 * Interface with no methods, implemented by DefaultFactory and held by EventHub.
 */
package com.baidu.bair.impl.registry.factory;

public abstract interface Factory {
}
