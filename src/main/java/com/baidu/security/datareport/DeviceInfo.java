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
  /**
   * A channel set in ReportConfig overrides the manifest meta-data. Otherwise it returns null if
   * the meta-data or key is missing.
   */
  public static String getChannelNumber(Context paramContext)
  {
    String str1 = ReportConfig.getInstance().getChannel();
    if (str1 == null)
    {
      try
      {
        // Flag 128 is PackageManager.GET_META_DATA, which metaData needs to be filled in.
        ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), 128);
        if (localApplicationInfo.metaData != null)
        {
          Object localObject = localApplicationInfo.metaData.get("datareport_channel_number");
          if (localObject != null)
            str1 = String.valueOf(localObject);
          else
            str1 = null;
        }
        else
        {
          Log.w("datareport", "metaData is null");
          str1 = null;
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        localNameNotFoundException.printStackTrace();
        str1 = null;
      }
    }
    return str1;
  }

  public static String getCountry()
  {
    return Locale.getDefault().getCountry();
  }

  public static String getDeviceId(Context paramContext)
  {
    return DeviceIdUtil.getDeviceId(paramContext);
  }

  public static String getDeviceModel()
  {
    return Build.MODEL;
  }

  public static String getEmptyValue(Context paramContext)
  {
    // Always null.
    return null;
  }

  public static String getImei(Context paramContext)
  {
    // A non-empty cached value in the "datareport" preferences wins. An empty string counts as
    // unset and falls back to DeviceIdUtil.
    String str1 = paramContext.getSharedPreferences("datareport", 0).getString("imei", "");
    if (str1.equals(""))
      str1 = DeviceIdUtil.getImei(paramContext);
    return str1;
  }

  public static String getImsi(Context paramContext)
  {
    String str1 = paramContext.getSharedPreferences("datareport", 0).getString("imsi", "");
    if (str1.equals(""))
      str1 = DeviceIdUtil.getImsi(paramContext);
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

  public static int getProductionId(Context paramContext)
  {
    // The default 301 is kept only when metaData is null or the package lookup fails. A missing
    // key returns 0 from Bundle.getInt.
    int i = 301;
    try
    {
      ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), 128);
      if (localApplicationInfo.metaData != null)
        i = localApplicationInfo.metaData.getInt("datareport_production_id");
      else
        Log.w("datareport", "metaData is null");
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return i;
  }

  public static String getScreenResolution(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    // Formatted as "width,height" in pixels, e.g. "1080,1920".
    return new String(localDisplayMetrics.widthPixels + "," + localDisplayMetrics.heightPixels);
  }

  public static int getSdkProductId()
  {
    // Returns the network type from NetworkStateReceiver.
    return NetworkStateReceiver.getInstance().getNetworkType();
  }

  public static String getSimOperator(Context paramContext)
  {
    // "phone" is Context.TELEPHONY_SERVICE. It returns null when that service is unavailable.
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
    if (localTelephonyManager != null)
      return localTelephonyManager.getSimOperatorName();
    return null;
  }

  public static String getUniqueId(Context paramContext)
  {
    return UniqueIdUtil.getUniqueId(paramContext);
  }

  public static String getVersionName(Context paramContext)
  {
    String str1;
    try
    {
      ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), 128);
      if (localApplicationInfo.metaData != null)
      {
        // Manifest meta-data overrides the package's versionName.
        Object localObject = localApplicationInfo.metaData.get("datareport_production_version");
        if (localObject != null)
          return String.valueOf(localObject);
      }
      str1 = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 16384).versionName;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      str1 = null;
    }
    return str1;
  }

  public static boolean isExternalStorageMounted()
  {
    // "mounted" is Environment.MEDIA_MOUNTED. Read-only media counts as not mounted.
    if (Environment.getExternalStorageState().equals("mounted"))
      return true;
    return false;
  }

  public static String getMacAddress(Context paramContext)
  {
    return MacAddressUtil.getMacAddress(paramContext);
  }

  public static String getAndroidId(Context paramContext)
  {
    String str1 = paramContext.getSharedPreferences("datareport", 0).getString("androidID", "");
    if (str1.equals(""))
      str1 = DeviceIdUtil.getAndroidId(paramContext);
    return str1;
  }

  public static String getMmcId(Context paramContext)
  {
    String str1 = paramContext.getSharedPreferences("datareport", 0).getString("mmcID", "");
    if (str1.equals(""))
      str1 = DeviceIdUtil.getMmcId();
    return str1;
  }
}
