package com.baidu.dscoreservice.network.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the interrupted downloads by url, so a later request for the url resumes the partial file.
 */
public class DownloadRecordManager {
    private final SharedPreferences records;

    public DownloadRecordManager(Context context) {
        records = context.getSharedPreferences("ds_download_records", Context.MODE_PRIVATE);
    }

    public DownloadTask queryRecord(String url) {
        String record = records.getString(url, null);
        if (record == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(record);
            return new DownloadTask(json.getString("path"), json.getLong("downloaded"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void insertRecord(String url, long downloaded, String path, String extra) {
        try {
            JSONObject json = new JSONObject().put("downloaded", downloaded).put("path", path).put("extra", extra);
            records.edit().putString(url, json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
