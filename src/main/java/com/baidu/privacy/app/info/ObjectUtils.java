/*
 * Null helpers: defaultIfNull returns the object itself, or the fallback when the object is null.
 */
package com.baidu.privacy.app.info;

public class ObjectUtils {
	
	public static boolean isNull(Object object) {
        return object == null;
    }
	
	public static Object defaultIfNull(Object object, Object defaultValue) {
        return (!ObjectUtils.isNull (object)) ? object : defaultValue;
    }
}
