/*
 * Reads device, locale, network and app identity values from Android system services, build
 * constants and package data, each through a separate static lookup. Lookups that need a service
 * or package info return null when the service is missing or the call throws, and callers such as
 * ReportJson replace null with a default. No state is kept between calls, so the network getters
 * read the current Wi-Fi connection info on every call.
 */
package com.baidu.privacy.app.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceInfo {
	
	public static String getImei (Context context) 
	{
		TelephonyManager tm = (TelephonyManager)context.getSystemService (Context.TELEPHONY_SERVICE) ;
		if (tm != null) 
		{
			try 
			{
				// getDeviceId can throw, for example a SecurityException when phone-state
				// permission is not granted, and the catch below turns that into a null result.
				return tm.getDeviceId () ;
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
			}
		}
		
		return null ;
	}
	
	public static String getOsVersion ()
	{
       return Build.VERSION.RELEASE;
	}
	
	public static String getModel ()
	{
		return Build.MODEL;
	}
	
	public static String getManufacturer ()
	{
		return Build.MANUFACTURER ;
	}
	
	public static String getLanguage ()
	{
		return Locale.getDefault ().getLanguage ();
	}
	
	public static String getCountry ()
	{
		return Locale.getDefault ().getCountry ();
	}
	
	public static String getAppVersion (Context context)
	{
    	try
    	{
    		// Only versionName is read from the result; NameNotFoundException, thrown when the
    		// package name is unknown, leads to the null return below.
    		PackageInfo pi = context.getPackageManager().getPackageInfo (context.getPackageName(), 16384);
    		if (pi != null)
    		{
    			return pi.versionName ;
    		}
    	}
    	catch (PackageManager.NameNotFoundException e1)
    	{
    		e1.printStackTrace();
    	}
		
		return null ;
	}
	
	public static String getMacAddress (Context context)
	{
        String macAddress = null;
        
        WifiManager wifiMgr = (WifiManager) context.getSystemService (Context.WIFI_SERVICE);
    	// A missing WifiManager or missing connection info leaves macAddress null instead of
    	// throwing.
    	WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != wifiInfo) 
        {
			macAddress = wifiInfo.getMacAddress();
		}
        
        return macAddress ;
	}
	
	public static String getIpAddress (Context context)
	{
    	String ipAddress = null ;
    	
    	WifiManager wifiMgr = (WifiManager) context.getSystemService (Context.WIFI_SERVICE) ;
    	WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo ());
    	if (wifiInfo != null)
    	{
    		// The IPv4 address arrives as an int with its first octet in the lowest byte, and
    		// formatIp turns it into dotted text.
    		ipAddress = formatIp (wifiInfo.getIpAddress ()) ;
    	}
    	
    	return ipAddress ;
	}
	
	public static String getSimOperator (Context context)
	{
		String simOperator = null ;
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService (Context.TELEPHONY_SERVICE);
		if (tm != null) 
		{
			simOperator = tm.getSimOperatorName();
			// An empty operator name becomes null, so the caller's default handling treats "no
			// name" and "no service" the same way.
			if (simOperator.equals("")) 
			{
				simOperator = null ;
			}
		}
		
		return simOperator ;
	}
	
	public static String getChannelNumber (Context context)
	{
		String channelNumber = null ;
		
		ApplicationInfo applicationInfo = null;
		try {
		    applicationInfo = context.getPackageManager().getApplicationInfo(
			    context.getPackageName(), PackageManager.GET_META_DATA);
		    if (applicationInfo != null && applicationInfo.metaData != null) {
			// The value comes from the application's manifest meta-data; missing meta-data or a
			// missing key leaves the result null.
			channelNumber = applicationInfo.metaData.getString(
				"data_report_channel_number");
		    }
		} catch (PackageManager.NameNotFoundException e1) {
		    e1.printStackTrace();
		}
		
		return channelNumber ;
	}
	
	public static String getScreenSize (Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 

		// Gives "width,height" in pixels for the current display metrics, for example "1080,1920".
		return new String (dm.widthPixels + ","+ dm.heightPixels);  
	}
	
	/**
	 * Each byte is taken from the low end upward, so 0x0100A8C0 gives 192.168.0.1. The 0xff mask
	 * keeps sign extension out of the result when a negative int is widened to long.
	 */
	private static String formatIp (long number)
	{
		StringBuilder sb = new StringBuilder ();
		
		sb.append (number & 0xff).append(".");
		sb.append ((number >> 8) & 0xff).append(".");
		sb.append ((number >> 16) & 0xff).append(".");
		sb.append ((number >> 24) & 0xff);
		
		return sb.toString ();
	}
}
