package com.baidu.privacy.util;

import android.content.Context;

/** String values in a named SharedPreferences file. */
public class PreferenceUtil {

    public static void putString(Context context, String prefName, String key, String value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String prefName, String key, String defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
