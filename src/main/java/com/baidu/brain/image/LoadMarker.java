/*
 * Empty package-private class with no fields or methods.
 */
package com.baidu.brain.image;

class LoadMarker {
}
