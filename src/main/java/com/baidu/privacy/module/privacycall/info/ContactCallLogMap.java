/*
 * A Serializable holder that lets ContactCallLogItem store its call-log map in a Bundle.
 */
package com.baidu.privacy.module.privacycall.info;

import java.io.Serializable;
import java.util.Map;

public class ContactCallLogMap implements Serializable {
    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
