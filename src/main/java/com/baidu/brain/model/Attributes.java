package com.baidu.brain.model;

import java.util.HashMap;
import java.util.Map;

public class Attributes {

    private Map values = new HashMap();

    /**
     * values maps an attribute name ("p" the text or url, "col" the colour) to its value.
     */
    public Attributes(Map values) {
        this.values.putAll(values);
    }

    /**
     * A missing key gives null; stored values must be Strings.
     */
    public String getValue(String key) {
        return !values.containsKey(key) ? null : (String) values.get(key);
    }
}
