package com.baidu.privacy.module.crash.collector;

import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The current Configuration of the resources as "name=value" lines.
 */
public final class CrashConfigUtil {
    private CrashConfigUtil() {
    }

    public static String getConfig(Context context) {
        try {
            Configuration config = context.getResources().getConfiguration();
            StringBuilder result = new StringBuilder();
            for (Field field : config.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    result.append(field.getName()).append('=').append(field.get(config)).append('\n');
                } catch (IllegalAccessException e) {
                }
            }
            return result.toString();
        } catch (RuntimeException e) {
            return "Couldn't retrieve CrashConfiguration: " + e;
        }
    }
}
