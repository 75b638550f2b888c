package com.baidu.brain.model;

import java.util.Map;

public final class  Group {

    private String groupName;
    private String groupKey;

    private Map groups;

    /**
     * groups maps a language key (or "all") to the Attributes of this resource in that language.
     */
    public Group(String groupName, String groupKey, Map groups) {
        this.groupName = groupName;
        this.groupKey = groupKey;
        this.groups = groups;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupKey() {
        return groupKey;
    }

    /**
     * Null when key is absent, maps to null, or lacks attr. groups must be set, otherwise
     * containsKey throws.
     */
    public String lookupValue(String key, String attr) {
        if (!groups.containsKey(key)) {
            return null;
        }

        Attributes attributes = (Attributes) groups.get(key);
        return (attributes == null) ? null : attributes.getValue(attr);
    }

}
