package com.baidu.privacy.module.crash.collector;

import android.content.Context;
import android.content.pm.FeatureInfo;

/**
 * The system features the device offers, one a line ("glEsVersion=..." for the GL feature).
 */
public final class DeviceFeatureUtil {
    private DeviceFeatureUtil() {
    }

    public static String getFeatures(Context context) {
        StringBuilder result = new StringBuilder();
        try {
            FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo feature : features) {
                    if (feature.name != null) {
                        result.append(feature.name);
                    } else {
                        result.append("glEsVersion=").append(feature.getGlEsVersion());
                    }
                    result.append('\n');
                }
            }
        } catch (Throwable e) {
            result.append("Couldn't retrieve DeviceFeatures: ").append(e);
        }
        return result.toString();
    }
}
