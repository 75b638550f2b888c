/*
 * Filename filter that accepts names with no dot at all, or names ending in ".backup"; "a1b2" and
 * "a1b2.backup" pass, while "a.jpg" does not.
 */
package com.baidu.privacy.modal;

import java.io.File;
import java.io.FilenameFilter;

class EncryptedFileFilter implements FilenameFilter {
    final FileTaskHandler owner;

    EncryptedFileFilter(final FileTaskHandler _owner) {
        owner = _owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.indexOf('.') == -1 || name.endsWith(".backup");
    }
}
