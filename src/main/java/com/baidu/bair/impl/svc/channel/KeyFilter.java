/*
 * Predicate that decides whether a given string key is accepted.
 */
package com.baidu.bair.impl.svc.channel;

public interface KeyFilter {

    public boolean accept(String key);
}
