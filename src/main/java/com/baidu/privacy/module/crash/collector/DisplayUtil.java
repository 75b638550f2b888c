package com.baidu.privacy.module.crash.collector;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * The default display's size, density and rotation as "name=value" lines.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static String getDisplayInfo(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        StringBuilder result = new StringBuilder();
        result.append("displayId=").append(display.getDisplayId()).append('\n');
        result.append("name=").append(display.getName()).append('\n');
        result.append("rotation=").append(display.getRotation()).append('\n');
        result.append("refreshRate=").append(display.getRefreshRate()).append('\n');
        result.append("widthPixels=").append(metrics.widthPixels).append('\n');
        result.append("heightPixels=").append(metrics.heightPixels).append('\n');
        result.append("density=").append(metrics.density).append('\n');
        result.append("densityDpi=").append(metrics.densityDpi).append('\n');
        result.append("scaledDensity=").append(metrics.scaledDensity).append('\n');
        result.append("xdpi=").append(metrics.xdpi).append('\n');
        result.append("ydpi=").append(metrics.ydpi).append('\n');
        return result.toString();
    }
}
