package com.baidu.privacy.module.crash.collector;

import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The memory information of this process, as "dumpsys meminfo <pid>" prints it.
 */
public final class DumpsysUtil {
    private DumpsysUtil() {
    }

    public static String getMeminfo() {
        StringBuilder result = new StringBuilder();
        java.lang.Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(new String[] {"dumpsys", "meminfo", Integer.toString(Process.myPid())});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append('\n');
            }
        } catch (Exception e) {
            result.append("DumpSysCollector.meminfo could not retrieve data: ").append(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result.toString();
    }
}
