/*
 * Finds where a record belongs in a list already sorted by file name. It runs a recursive binary
 * search over the inclusive index range start..end and compares AppHelper.getFileName of each name
 * with StringUtils.compareChinese.
 */
package com.baidu.privacy.module.fileencrypt.util;

import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.StringUtils;

import java.util.List;

public class FileInsertIndex {
	public static int findInsertIndex(IntrusionRecord2 file, List<IntrusionRecord2> fileList, int start, int end){
		if ((end - start) > 0) {
			int row = (start + end) / 2;
			// The candidate index is checked before any recursive call, so fileList must hold an
			// entry at start.
			if (StringUtils.compareChinese(AppHelper.getFileName(fileList.get(row).getName()), AppHelper.getFileName(file.getName())) > 0) {
				return findInsertIndex(file, fileList, start, row-1);
			} else {
				return findInsertIndex(file, fileList, row+1, end);
			}
		} else {
			if (StringUtils.compareChinese(AppHelper.getFileName(fileList.get(start).getName()), AppHelper.getFileName(file.getName())) > 0){
				return start;
			} else {
				// An equal name returns the slot after the match, so ties go after existing
				// entries.
				return start + 1;
			}
		}
	}
}
