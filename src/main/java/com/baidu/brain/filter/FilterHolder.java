/*
 * Keeps a private StatLogger tagged StrategyFilter and a private lock object.
 */
package com.baidu.brain.filter;

import com.baidu.brain.stat.StatLogger;

public class FilterHolder {
    
    private StatLogger filter = new StatLogger("StrategyFilter");
    
    private Object lock = new Object();
}
