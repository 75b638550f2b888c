/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.bair.impl.svc.download.task;

class StatsMarker {
}
