/*
 * Empty package-private class that declares no fields, methods or behavior.
 */
package com.baidu.bair.impl.svc.bpc.stats;

class StatsPlaceholder {}
