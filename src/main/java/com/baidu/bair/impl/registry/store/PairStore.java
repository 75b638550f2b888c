/*
 * Keeps pairs in insertion order and ignores an add whose key is already present, because KeyValue
 * equality compares keys only.
 */
package com.baidu.bair.impl.registry.store;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PairStore {
    private final Map pairIndex = new LinkedHashMap();
    private final List pairs = new LinkedList();
    private final List extras = new LinkedList();
    private final List backlog = new LinkedList();

    public void add(String methodCode, String iceAddr) {
        KeyValue temp = new KeyValue();
        temp.key = methodCode;
        temp.value = iceAddr;
        // contains scans the list with KeyValue.equals, so adding the same methodCode with a
        // different address keeps the first address.
        if (!this.pairs.contains(temp))
            this.pairs.add(temp);
    }
}
