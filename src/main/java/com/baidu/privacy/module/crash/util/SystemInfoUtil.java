package com.baidu.privacy.module.crash.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Memory, paths and addresses of the device for the crash report.
 */
public final class SystemInfoUtil {
    private SystemInfoUtil() {
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Size of the internal data partition in bytes. */
    public static long getTotalMemSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stat.getBlockSize() * stat.getBlockCount();
    }

    /** Free space of the internal data partition in bytes. */
    public static long getAvailableMemSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    /** The application's files directory, or "" when it can't be had. */
    public static String getFilePath(Context context) {
        File filesDir = context.getFilesDir();
        return filesDir != null ? filesDir.getAbsolutePath() : "";
    }

    /** The device's non-loopback addresses, each followed by "\n". */
    public static String getUserIp() {
        StringBuilder result = new StringBuilder();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        result.append(address.getHostAddress()).append("\n");
                    }
                }
            }
        } catch (Exception e) {
        }
        return result.toString();
    }
}
