/*
 * Filename filter that accepts names whose base, without the last extension, appears in a set of
 * names.
 */
package com.baidu.privacy.modal;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

class NameSetFilter implements FilenameFilter {
    final Set<String> names;
    final FileTaskHandler owner;

    NameSetFilter(final FileTaskHandler _owner, final Set<String> _names) {
        owner = _owner;
        names = _names;
    }

    @Override
    public boolean accept(File dir, String name) {
        String fileName;
        int len = name.lastIndexOf('.');
        if (-1 == len) {
            fileName = name;
        } else {
            fileName = name.substring(0, len);
        }

        // Only the file's name is lower-cased, so the set must hold lower-case entries;
        // "A1B2.backup" matches "a1b2".
        return names.contains(fileName.toLowerCase());
    }

}
