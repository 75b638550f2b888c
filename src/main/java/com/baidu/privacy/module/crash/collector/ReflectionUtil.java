package com.baidu.privacy.module.crash.collector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Reads the public static fields or getters of a class as "NAME=value" lines.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /** The public static fields of the class, "NAME=value" each. */
    public static String dumpFields(Class cls) {
        return dumpStaticField(cls, null);
    }

    /** The public static fields of the class, each named "prefix.NAME" (just NAME when null). */
    public static String dumpStaticField(Class cls, String prefix) {
        StringBuilder result = new StringBuilder();
        for (Field field : cls.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (prefix != null && prefix.length() > 0) {
                result.append(prefix).append('.');
            }
            result.append(field.getName()).append('=');
            try {
                Object value = field.get(null);
                if (value != null && value.getClass().isArray()) {
                    result.append(Arrays.toString((Object[]) value));
                } else {
                    result.append(value);
                }
            } catch (Exception e) {
                result.append("N/A");
            }
            result.append('\n');
        }
        return result.toString();
    }

    /** The results of the public static getters of the class without parameters, "getName=value" each. */
    public static String dumpStaticFields(Class cls) {
        StringBuilder result = new StringBuilder();
        for (Method method : cls.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getParameterTypes().length == 0
                    && (method.getName().startsWith("get") || method.getName().startsWith("is"))
                    && method.getReturnType() != void.class) {
                result.append(method.getName()).append('=');
                try {
                    result.append(method.invoke(null));
                } catch (Exception e) {
                    result.append("N/A");
                }
                result.append('\n');
            }
        }
        return result.toString();
    }
}
