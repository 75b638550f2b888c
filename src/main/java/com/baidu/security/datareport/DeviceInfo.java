/*
 * Static lookups that gather device, locale, SIM and app details for reports. Several methods
 * check an override first: the channel comes from ReportConfig, and IMEI, IMSI, Android ID and MMC
 * ID come from the "datareport" shared preferences, where an empty string means nothing is stored
 * and the matching DeviceIdUtil call is used instead. Channel, production id and version name read
 * the app's manifest meta-data, and fall back or return null when it is absent or the package
 * lookup fails. The other identifiers come straight from DeviceIdUtil, MacAddressUtil,
 * UniqueIdUtil, Build, Locale or system services.
 */
package com.baidu.security.datareport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.sw.device.DeviceIdUtil;
import com.baidu.sw.mac.MacAddressUtil;
import com.baidu.sw.uniqueid.UniqueIdUtil;

import java.util.Locale;

class DeviceInfo
{
  public static String getChannelNumber(Context context)
  {
    // A configured channel wins, and the manifest is read only when ReportConfig has none.
    String str1 = ReportConfig.getInstance().getChannel();
    if (str1 == null)
    {
      try
      {
        // Flag 128 requests the manifest meta-data bundle. String.valueOf turns a numeric entry
        // such as 1001 into "1001". A missing key, a missing bundle or a failed lookup all return
        // null.
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
        if (appInfo.metaData != null)
        {
          Object value = appInfo.metaData.get("datareport_channel_number");
          if (value != null)
            str1 = String.valueOf(value);
          else
            str1 = null;
        }
        else
        {
          Log.w("datareport", "metaData is null");
          str1 = null;
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
        str1 = null;
      }
    }
    return str1;
  }

  public static String getCountry()
  {
    return Locale.getDefault().getCountry();
  }

  public static String getDeviceId(Context context)
  {
    return DeviceIdUtil.getDeviceId(context);
  }

  public static String getDeviceModel()
  {
    return Build.MODEL;
  }

  /**
   * Always returns null, whatever the context.
   */
  public static String getEmptyValue(Context context)
  {
    return null;
  }

  public static String getImei(Context context)
  {
    // Mode 0 opens the preferences privately, and a stored IMEI takes precedence over the live
    // lookup.
    String str1 = context.getSharedPreferences("datareport", 0).getString("imei", "");
    if (str1.equals(""))
      str1 = DeviceIdUtil.getImei(context);
    return str1;
  }

  public static String getImsi(Context context)
  {
    String str1 = context.getSharedPreferences("datareport", 0).getString("imsi", "");
    if (str1.equals(""))
      str1 = DeviceIdUtil.getImsi(context);
    return str1;
  }

  public static String getLanguage()
  {
    return Locale.getDefault().getLanguage();
  }

  public static String getManufacturer()
  {
    return Build.MANUFACTURER;
  }

  public static String getOsVersion()
  {
    return Build.VERSION.RELEASE;
  }

  public static int getProductionId(Context context)
  {
    // 301 is returned only when meta-data is missing or the lookup fails. Bundle.getInt gives 0
    // when the bundle exists but lacks the key.
    int i = 301;
    try
    {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
      if (appInfo.metaData != null)
        i = appInfo.metaData.getInt("datareport_production_id");
      else
        Log.w("datareport", "metaData is null");
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return i;
  }

  public static String getScreenResolution(Context context)
  {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Gives the pixel size as "width,height", so a 1080 by 1920 display gives "1080,1920".
    return new String(metrics.widthPixels + "," + metrics.heightPixels);
  }

  public static int getSdkProductId()
  {
    // Returns the network type held by the NetworkStateReceiver singleton.
    return NetworkStateReceiver.getInstance().getNetworkType();
  }

  public static String getSimOperator(Context context)
  {
    // Returns null when the telephony service is unavailable.
    TelephonyManager telephony = (TelephonyManager)context.getSystemService("phone");
    if (telephony != null)
      return telephony.getSimOperatorName();
    return null;
  }

  public static String getUniqueId(Context context)
  {
    return UniqueIdUtil.getUniqueId(context);
  }

  public static String getVersionName(Context context)
  {
    String str1;
    try
    {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
      if (appInfo.metaData != null)
      {
        // A version in meta-data overrides the package versionName, and either path returns null
        // if the package lookup throws.
        Object value = appInfo.metaData.get("datareport_production_version");
        if (value != null)
          return String.valueOf(value);
      }
      str1 = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      str1 = null;
    }
    return str1;
  }

  public static boolean isExternalStorageMounted()
  {
    if (Environment.getExternalStorageState().equals("mounted"))
      return true;
    return false;
  }

  public static String getMacAddress(Context context)
  {
    return MacAddressUtil.getMacAddress(context);
  }

  public static String getAndroidId(Context context)
  {
    String str1 = context.getSharedPreferences("datareport", 0).getString("androidID", "");
    if (str1.equals(""))
      str1 = DeviceIdUtil.getAndroidId(context);
    return str1;
  }

  public static String getMmcId(Context context)
  {
    String str1 = context.getSharedPreferences("datareport", 0).getString("mmcID", "");
    if (str1.equals(""))
      str1 = DeviceIdUtil.getMmcId();
    return str1;
  }
}
