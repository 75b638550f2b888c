/*
 * An empty package-private class with no fields or methods.
 */
package com.baidu.brain.cache.datacache.large;

class FileCacheMarker {
}
