package com.baidu.security.datareport;

import java.security.InvalidParameterException;
import java.util.Map;

/**
 * Holds one pending report: a type code, a parameter map, a level, and a value that the
 * constructor restricts to Integer or String. ReportServiceConnection casts the value to Integer
 * or to String depending on which pending list the entry came from.
 */
class ReportEntry {
    private int type;
    private Map params;
    private int level;
    private Object value;  // only allow int or String

    public ReportEntry(int type, Map params, int level, Object value) {
        if (!(value instanceof Integer) && !(value instanceof String)) {
            throw new InvalidParameterException("type of value only support int or String");
        }
        this.type = type;
        this.params = params;
        this.level = level;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Map getParams() {
        return params;
    }

    public int getLevel() {
        return level;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
