package com.baidu.bair.ext.svc.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One report record of a command: toJsonString gives {"cmdId":[{"field":"value",...}]}.
 */
public class JsonReport {
    private final int cmdId;
    private final JSONObject fields = new JSONObject();

    public JsonReport(int cmdId) {
        this.cmdId = cmdId;
    }

    public void putField(int key, String value) {
        try {
            fields.put(String.valueOf(key), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put(String.valueOf(cmdId), new JSONArray().put(fields));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
