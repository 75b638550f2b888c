/*
 * Builds maps from grouped string resources, hashes strings without regard to case, and translates
 * media names into local paths. localMediaPaths is filled once, from the local_media_path array,
 * when the class initializes. mapMediaPath pairs each local_media entry with a path by its
 * position in the array.
 */
package com.baidu.privacy.module.fileencrypt.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MediaPathUtil {
	public static String DEFAULT_TAG = "test";
	public static String[] localMediaPaths = null;
	/**
	 * Each array item is split on '|'. The first field becomes the key and the rest become its
	 * values, so "a|b|c" gives a→[b, c]. A repeated key replaces the earlier list.
	 */
	public static HashMap<String, List<String>> loadGroupMap(Context context,
			int resId) {
		String[] groups = context.getResources().getStringArray(resId);
		HashMap<String, List<String>> maps = new HashMap<String, List<String>>();
		for (String g : groups) {
			String[] pgroup = g.split("\\|");
			maps.put(pgroup[0], new ArrayList<String>());
			for (int i = 1; i < pgroup.length; ++i) {
				maps.get(pgroup[0]).add(pgroup[i]);
			}
		}
		return maps;
	}

	public static Set<String> loadGroupNames(Context context, int resId) {
		return loadGroupMap(context, resId).keySet();
	}

	private static char toLowerChar(char c) {
		// ASCII letters are lowered directly. Other characters are upper-cased first and then
		// lowered, so case variants reduce to one character.
		if (c < 128) {
			if ('A' <= c && c <= 'Z') {
				return (char) ('a' + c - 'A');
			}
			return c;
		} else {
			c = Character.toUpperCase(c);
			return Character.toLowerCase(c);
		}
	}

	/**
	 * Builds a base-31 polynomial hash of the lowered characters, which overflows by wrapping. A
	 * null or empty string gives 0. "Ab" gives 97, then 97*31+98 = 3105.
	 */
	public static long stringHash(String str) {
		long hash = 0;
		if (!TextUtils.isEmpty(str)) {
			int len = str.length();
			for (int i = 0; i < len; ++i) {
				hash = hash * 31 + toLowerChar(str.charAt(i));
			}
		}

		return hash;
	}

	static {
		Resources res = AppMain.getInstance().getResources();
		localMediaPaths = res.getStringArray(R.array.local_media_path);
	}

	public static String mapMediaPath(String path) {
		String[] localMedias = AppMain.getInstance().getResources().getStringArray(R.array.local_media);
		// Entries 0–3 map to the path at the same index, and entry 4 also maps to path 3. path
		// must be non-null, and an unmatched path returns "".
		if (path.equals(localMedias[0])) {
			return localMediaPaths[0];
		} else if (path.equals(localMedias[1])) {
			return localMediaPaths[1];
		} else if (path.equals(localMedias[2])) {
			return localMediaPaths[2];
		} else if (path.equals(localMedias[3])) {
			return localMediaPaths[3];
		} else if (path.equals(localMedias[4])) {
			return localMediaPaths[3];
		}

		return "";
	}
}
