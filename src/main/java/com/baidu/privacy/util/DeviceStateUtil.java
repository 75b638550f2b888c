package com.baidu.privacy.util;

import java.io.File;

/**
 * State of the device that the lock features depend on.
 */
public class DeviceStateUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su"};

    /**
     * 0: no root; 1: an su binary is there but a root shell could not be confirmed; 2: root shell
     * granted (RootCheckTask: 0 offers the superroot app, 1 fails, any other value hides with root).
     */
    public static int getRootState() {
        boolean hasSu = false;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                hasSu = true;
                break;
            }
        }
        if (!hasSu) {
            return 0;
        }
        // ShellUtils: 1 root, 0 none, 2 unknown
        int status = ShellUtils.checkRootStatus();
        if (status == 1) {
            return 2;
        }
        return status == 0 ? 0 : 1;
    }

    /**
     * The user flag MiguanService reports (1130001): an su binary is on the device. Runs no shell.
     */
    public static boolean isUserFlagSet() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
