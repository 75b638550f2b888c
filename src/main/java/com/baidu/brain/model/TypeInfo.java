package com.baidu.brain.model;

/**
 * Read-only type and subtype of one id entry, written as "t" and "st".
 */
public class TypeInfo {

    private String type;
    private String subType;

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }
}
