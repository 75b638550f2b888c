/*
 * Orders files oldest first by last-modified time, so a sort with it puts the entries to delete at
 * the front. Equal times compare as 0.
 */
package com.baidu.brain.cache.datacache.large;

import java.io.File;
import java.util.Comparator;

class FileAgeComparator implements Comparator {

    final FileCache cache;

    FileAgeComparator(FileCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(Object arg1, Object arg2) {
        return compareByModified((File) arg1, (File) arg2);
    }

    public int compareByModified(File f1, File f2) {
        if (f1.lastModified() < f2.lastModified()) {
            return -1;
        } else if (f1.lastModified() > f2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
