/*
 * Finds the safe-box roots that are usable and builds, once, a static map of media folders to scan
 * under each of them. getDirsByRoot fills the cache on its first call that finds any usable root.
 * Each root maps to its configured group names plus four fixed subpaths, and each root+group path
 * maps to an empty set and is added to allDirs. getAllDirs triggers the same fill.
 */
package com.baidu.privacy.module.mediascan.roots;

import android.content.Context;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.module.fileencrypt.util.MediaPathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaRoots {
	private static Map<String, Set<String>> dirsByRoot = new HashMap<String, Set<String>>();
	private static Set<String> allDirs = new HashSet<String>();

	/**
	 * Keeps only box roots that exist and are both readable and writable, and returns a new set
	 * that is empty when no box qualifies.
	 */
	public static Set<String> getAccessiblePaths(Context context) {
		Set<String> paths = new HashSet<String>();
        List<EncryptFile> safeBoxes = SafeBoxManager.getInstance(context).getBoxes();
		
		for(EncryptFile safeBox : safeBoxes) {
			String boxPath = safeBox.getRootPath();
			File boxFile = new File(boxPath);
			if(boxFile.exists() && boxFile.canRead() && boxFile.canWrite()) {
				paths.add(boxPath);
			}
		}
		
		return paths;
	}
	
	public static void putDirs(String path, Set<String> dirs) {
		dirsByRoot.put(path, dirs);
	}	

	public static Map<String, Set<String>> getDirsByRoot() {
		// A non-empty map means it is already built; with no usable roots it stays empty, so each
		// call tries again.
		if (dirsByRoot.size() != 0) {
			return dirsByRoot;
		}
		Set<String> pathSet = getAccessiblePaths(AppMain.getInstance());
		for (String item : pathSet) {
			Set<String> dirs = MediaPathUtil.loadGroupNames(AppMain.getInstance(), R.array.local_media);
			
			for(String name : dirs) {
				// Names are joined to the root as they are, so root "/sdcard" and name "/Foo" give
				// the key "/sdcard/Foo".
				putDirs(item + name, new HashSet<String>());
				allDirs.add(item + name);
			}
			// The copy keeps the four fixed subpaths out of the loaded set and out of allDirs.
			dirs = new HashSet<String>(dirs);
			dirs.add("/Android");
			dirs.add("/DCIM");
			dirs.add("/Pictures/Screenshots");
			dirs.add("/tencent");
			
			putDirs(item, dirs);
		}

		return dirsByRoot;
	}
	
	public static Set<String> getAllDirs() {
		if (allDirs.size() != 0) {
			return allDirs;
		}
		
		getDirsByRoot();
		
		return allDirs;
	}
}
