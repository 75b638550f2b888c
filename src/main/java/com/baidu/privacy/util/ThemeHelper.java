package com.baidu.privacy.util;

import android.os.Build;

/**
 * Platform version checks for drawables and caches.
 */
public class ThemeHelper {

    public static boolean isHoneycombMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Lollipop and later take the "_state" button backgrounds, older releases the "_statelist" ones.
     */
    public static boolean useStateDrawable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
