package com.baidu.bair.impl.svc.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resume records of unfinished downloads, one per url, kept in the "bair_download" preferences.
 * takeRecord hands a record out once and forgets it; the engine stores a new one when the
 * download stops again.
 */
public class DownloadRecordManager {
    private final SharedPreferences store;

    public DownloadRecordManager(Context context) {
        store = context.getSharedPreferences("bair_download", Context.MODE_PRIVATE);
    }

    public synchronized DownloadRecord takeRecord(String url) {
        String value = store.getString(url, null);
        if (value == null) {
            return null;
        }
        store.edit().remove(url).commit();
        try {
            JSONObject json = new JSONObject(value);
            return new DownloadRecord(json.getString("location"), json.getLong("downloaded"),
                    json.getLong("lastModified"));
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized void insertRecord(String url, long downloaded, String location, String extra,
            long lastModified) {
        try {
            JSONObject json = new JSONObject();
            json.put("location", location);
            json.put("downloaded", downloaded);
            json.put("extra", extra);
            json.put("lastModified", lastModified);
            store.edit().putString(url, json.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
