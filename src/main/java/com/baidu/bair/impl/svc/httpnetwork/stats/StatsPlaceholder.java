/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.bair.impl.svc.httpnetwork.stats;

class StatsPlaceholder {
}
