/*
 * Inserts folder names into one list that holds two sorted sections: a name-ordered prefix
 * followed by a time-ordered tail. insertPosition marks where the prefix ends and is reset to zero
 * whenever the list is empty. Name order compares sort keys with StringUtils.compareChinese. Time
 * order uses the time of the first record the media manager lists for that folder, newest first.
 * Each section is searched by a recursive binary search limited to its own range.
 */
package com.baidu.privacy.module.fileencrypt;

import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.util.StringUtils;

import java.util.List;

class FileSortInserter {
    /**
     * Number of folders in the name-sorted prefix; only name insertions increase it.
     */
    private int insertPosition = 0;
    final EncryptMediaManager intrusionIndex;

    FileSortInserter(EncryptMediaManager privacyIndex) {
        this.intrusionIndex = privacyIndex;
    }

    public void insert(String folder, List<String> folders, boolean flag) {
        if(folders.size() == 0)
            insertPosition = 0;
        if(flag) /* folders are sorted by name */ {
            if(folders.size() == 0) {
                folders.add(folder);
                insertPosition++;
            } else {
                if(insertPosition == 0) {
                    folders.add(0, folder);
                } else {
                    int index = findNameIndex(folder, folders, 0, insertPosition - 1);
                    folders.add(index, folder);
                }
                insertPosition++;
            }
        } else /* folders are sorted by time */ {
            if(folders.size() == 0) {
                folders.add(folder);
            } else if(folders.size() == insertPosition) {
                // The time section is still empty, so the folder goes directly after the name
                // prefix.
                folders.add(insertPosition, folder);
            } else {
                List<IntrusionRecord2> fileInfos = (List<IntrusionRecord2>) intrusionIndex.getFilesByFolder().get(folder);
                IntrusionRecord2 fileInfo = fileInfos.get(0);
                long time = fileInfo.getTime();
                int index = findTimeIndex(time, folders, insertPosition, folders.size() - 1);
                folders.add(index, folder);
            }
        }

    }

    /**
     * Searches [start, end] for the slot that keeps times descending. Example: tail times 300,
     * 200, 100 at indexes 2 to 4 and a new time of 250. Middle index 3 holds 200, which is less
     * than 250, so the search moves to [2, 2]. There 300 >= 250 gives index 3, and the list
     * becomes 300, 250, 200, 100.
     */
    private int findTimeIndex(Long time, List<String> folders, int start, int end) {
        int i;
        if(end - start > 0) {
            int middle = (end + start) / 2;
            List<IntrusionRecord2> fileInfos = (List<IntrusionRecord2>) intrusionIndex.getFilesByFolder().get(folders.get(middle));
            IntrusionRecord2 fileInfo = fileInfos.get(0);
            long middleTime = fileInfo.getTime();
            if(middleTime < time) {
                i = findTimeIndex(time, folders, start, middle - 1);
            } else {
                i = findTimeIndex(time, folders, middle + 1, end);
            }
        } else {
            List<IntrusionRecord2> fileInfos = (List<IntrusionRecord2>) intrusionIndex.getFilesByFolder().get(folders.get(start));
            IntrusionRecord2 fileInfo = fileInfos.get(0);
            long middleTime = fileInfo.getTime();
            i = middleTime >= time ? start + 1 : start;
        }
        return i;
    }

    private int findNameIndex(String folder, List<String> folders, int start, int end) {
        int i;
        if(end - start > 0) {
            int middle = (end + start) / 2;
            String middleFolder = folders.get(middle);
            int compare = StringUtils.compareChinese(folderSortKey(middleFolder), folderSortKey(folder));
            if(compare > 0) {
                i = findNameIndex(folder, folders, start, middle - 1);
            } else {
                i = findNameIndex(folder, folders, middle + 1, end);
            }
        } else {
            String middleFolder = folders.get(start);
            int compare = StringUtils.compareChinese(folderSortKey(middleFolder), folderSortKey(folder));
            i = compare > 0 ? start : start + 1;
        }
        return i;
    }

    /**
     * Only four fixed paths get distinct keys, a through d; every other folder name maps to one
     * shared key, so the folder's real name is never compared.
     */
    private String folderSortKey(String name) {
        String key;
        if (name.equals("/DCIM")) {
            key = "a";
        } else if (name.equals("/Pictures/Screenshots")) {
            key = "b";
        } else if (name.equals("/tencent/MicroMsg")) {
            key = "c";
        } else if (name.equals("/tencent/MobileQQ")) {
            key = "d";
        } else {
            key = "";
        }

        return key;
    }
}
