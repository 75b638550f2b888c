package com.baidu.sw.uniqueid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the maker's closed unique-id helper (not the original): a random id made once per
 * install and kept in the app's preferences.
 */
public final class UniqueIdUtil {
    private UniqueIdUtil() {
    }

    public static synchronized String getUniqueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sw_uniqueid", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }
}
