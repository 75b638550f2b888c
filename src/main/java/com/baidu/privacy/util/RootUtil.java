package com.baidu.privacy.util;

import android.content.Context;

/**
 * Hides (lock type 36, "normal mode") and shows again an installed app through a root shell.
 */
public class RootUtil {

    /** Disables the package so it leaves the launcher; true when the root shell did it. */
    public static boolean enterNormalMode(Context context, String packageName) {
        return run("pm disable " + packageName);
    }

    /** Enables the package again; true when the root shell did it. */
    public static boolean leaveNormalMode(Context context, String packageName) {
        return run("pm enable " + packageName);
    }

    private static boolean run(String command) {
        CommandResult result = ShellUtils.execCommand(command, true, true);
        return result != null && result.exitCode == 0;
    }
}
