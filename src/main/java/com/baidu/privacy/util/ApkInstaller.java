/*
 * Launches the platform package installer for an APK whose path is held in a static field, so
 * setApkPath must be called before install. The file is first made world-readable, and if no
 * activity can handle the install intent the failure is only logged.
 */
package com.baidu.privacy.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkInstaller {

	private static String apkPath = null;
	private static Context appContext = null;

	private final static String tag = ApkInstaller.class.getSimpleName();
	
	public static void setApkPath(String path) {
		apkPath = path;
	}

	public static void install(Context context) {
		
		appContext = context;

		// make the apk file accessible to the package installer
		try {
			// setReadable(true, false) grants read access to every user, not only the owner; if
			// this throws, the trace is printed and the install intent is still sent.
			new File(apkPath).setReadable(true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity succeed when the context passed in is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file URI with the package-archive MIME type is what lets the VIEW intent resolve to an
		// installer.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		try {
			appContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.verbose(tag, "Can not found the releated activity to deal with the install event");
		}
		
	}
}
