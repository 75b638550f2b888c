package com.baidu.privacy.module.crash.collector;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The values of the Settings.System, Secure and Global names as "NAME=value" lines.
 */
public final class SettingsUtil {
    private SettingsUtil() {
    }

    public static String getSystemSettings(Context context) {
        return collect(context, Settings.System.class);
    }

    public static String getSecureSettings(Context context) {
        return collect(context, Settings.Secure.class);
    }

    /** Settings.Global came with API 17; before it, null (no field). */
    public static String getGlobalSettings(Context context) {
        if (Build.VERSION.SDK_INT < 17) {
            return null;
        }
        return collect(context, Settings.Global.class);
    }

    private static String collect(Context context, Class settingsClass) {
        StringBuilder result = new StringBuilder();
        ContentResolver resolver = context.getContentResolver();
        for (Field field : settingsClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class
                    || field.isAnnotationPresent(Deprecated.class)) {
                continue;
            }
            try {
                String name = (String) field.get(null);
                String value = readSetting(resolver, settingsClass, name);
                if (value != null) {
                    result.append(field.getName()).append('=').append(value).append('\n');
                }
            } catch (Exception e) {
            }
        }
        return result.toString();
    }

    private static String readSetting(ContentResolver resolver, Class settingsClass, String name) {
        if (settingsClass == Settings.System.class) {
            return Settings.System.getString(resolver, name);
        } else if (settingsClass == Settings.Secure.class) {
            return Settings.Secure.getString(resolver, name);
        }
        return Settings.Global.getString(resolver, name);
    }
}
