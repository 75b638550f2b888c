/*
 * Empty Factory implementation that EventHub creates as its default factory.
 */
package com.baidu.bair.impl.registry.factory;

public final class DefaultFactory implements Factory {
}
