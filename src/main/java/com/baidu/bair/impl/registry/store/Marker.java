/*
 * Package-private class with no fields or methods.
 */
package com.baidu.bair.impl.registry.store;

class Marker {
}
