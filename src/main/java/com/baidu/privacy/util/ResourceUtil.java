package com.baidu.privacy.util;

import com.baidu.privacy.controler.AppMain;

/**
 * Reads string resources through the application, for code that has no context at hand (static
 * initializers of the file database classes).
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return AppMain.getInstance().getResources().getString(resId);
    }
}
