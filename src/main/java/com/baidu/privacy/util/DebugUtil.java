package com.baidu.privacy.util;

import java.io.File;

/**
 * The developer switch: debug features (upgradeconfig.json, crash trace files) are on while a file
 * named "debug" lies in the app's storage root. It needs no Context, so it works while the
 * Application is still being built.
 */
public class DebugUtil {
    public static boolean isEnabled() {
        return new File(StoragePaths.ROOT, "debug").exists();
    }
}
