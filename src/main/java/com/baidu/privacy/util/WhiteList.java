/*
 * Caches the set of package names held in the "LOCKWHITELIST" setting, which AppSettings stores as
 * one space-separated string. Writers save the string and then rebuild the set, and isInWhiteList
 * loads the set lazily while it is empty.
 */
package com.baidu.privacy.util;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.List;

public class WhiteList {
	
	private static final String TAG = WhiteList.class.getSimpleName() ;
	
	private static HashSet whiteList = new HashSet ();
	
	public static boolean isInWhiteList (Context context, String name)
	{
		// An empty cache triggers a load on every call, so an empty stored list is read from
		// settings again each time.
		if (null != whiteList && whiteList.isEmpty ()) {
			whiteList = loadWhiteList (context);
		}
		
		return null == whiteList ? false : whiteList.contains (name);
	}
	
	public static void clearWhiteList (Context context) 
	{
		// The stored setting is cleared before the cached set, leaving both empty.
		AppSettings.getInstance ().saveSetting (context,
                "LOCKWHITELIST", "");
		
		whiteList.clear () ;
	}
	
	public static void saveWhiteList (Context context, String whiteList)
	{
		if (whiteList == null) { 
			whiteList = "";
		}
		
		AppSettings.getInstance().saveSetting (context,
                "LOCKWHITELIST", whiteList);
		
		// The cache is replaced with the set read back from the value just saved.
		WhiteList.whiteList = loadWhiteList (context);
	}
	
	public static void setWhiteList (Context context, List resolves) {
		
		WhiteList.clearWhiteList (context);	
		
		String whiteList = "";
		
		for (int i = 0; i < resolves.size(); i++) 
		{
			ResolveInfo resolve = (ResolveInfo) resolves.get (i); 
			// Each name gets a leading space, so packages "a" and "b" give the string " a b".
			whiteList += " " + resolve.activityInfo.packageName;
		}
		
		WhiteList.saveWhiteList (context, whiteList);
	}
	
	public static void setWhiteList (Context context, String packageNames[]) {
		
		WhiteList.clearWhiteList (context);
		
		String whiteList = "";
		
		for (int i = 0; i < packageNames.length; i++) 
		{
			whiteList += " " + packageNames[i] ;
		}
		
		WhiteList.saveWhiteList (context, whiteList);
	}
	 
	/**
	 * Reads the stored string and splits it on single spaces into a set.
	 */
	public static HashSet loadWhiteList (Context context) 
	{
		return StringUtils.splitToSet (AppSettings.getInstance ().getSetting (
				 context, "LOCKWHITELIST"), " "); 
	}
}
