package com.baidu.sw.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stand-in for the maker's closed device-id helper (not the original): reads the ids from the
 * platform; an id that can't be read is "".
 */
public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    /** The IMEI where the phone gives one, else the Android id. */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        return imei.length() > 0 ? imei : getAndroidId(context);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return orEmpty(tm == null ? null : tm.getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return orEmpty(tm == null ? null : tm.getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The CID of the internal MMC card. */
    public static String getMmcId() {
        try (BufferedReader in = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/cid"))) {
            return orEmpty(in.readLine());
        } catch (Exception e) {
            return "";
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s.trim();
    }
}
