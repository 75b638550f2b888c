package com.baidu.bair.ext.svc.config;

import org.json.JSONObject;

/**
 * One item of a cloud control reply; result 1 means the item has news.
 */
public class ServiceConfig {
    public int result;
    public int type;
    public long taskId;
    public int status;

    public ServiceConfig(JSONObject json) {
        result = json.optInt("result");
        type = json.optInt("type");
        taskId = json.optLong("taskId");
        status = json.optInt("status");
    }
}
