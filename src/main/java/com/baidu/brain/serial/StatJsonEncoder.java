/*
 * Serialises a StatInfo into a JSON string with short keys: object, session, provider, module code
 * and sections, plus an "ids" array built from the id-entry map when present. A JSONException is
 * printed, and whatever was built up to that point is still returned. Because org.json's put
 * removes a key when the value is null, null fields are left out.
 */
package com.baidu.brain.serial;

import com.baidu.brain.template.model.StatInfo;
import com.baidu.brain.model.TypeInfo;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatJsonEncoder {

    public static String toJson(StatInfo p) {
        JSONObject json = new JSONObject();
        try {
            json.put("oid", p.getObjectId());
            json.put("sid", p.getSessionId());
            json.put("pro", p.getProvider());
            json.put("mc", p.getModuleCode());
            json.put("cc", p.getSections());

            // 数据无法构造ids, 需要遍历添加
            if (p.getIdEntries() != null) {
                JSONArray ids = new JSONArray();
                // Each entry becomes {"id": key, "t": type, "st": subtype}; the map's values must
                // be TypeInfo.
                for (Map.Entry e : (Set<Map.Entry>) p.getIdEntries().entrySet()) {
                    JSONObject idobj = new JSONObject();
                    idobj.put("id", e.getKey());
                    idobj.put("t", ((TypeInfo) e.getValue()).getType());
                    idobj.put("st", ((TypeInfo) e.getValue()).getSubType());
                    ids.put(idobj);
                }
                json.put("ids", ids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
