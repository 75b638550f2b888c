/*
 * Orders EncryptFileInfo entries by their type's compareTo, then, within one type, by file name
 * through StringUtils.compareChinese. compare casts both arguments, so sorting a list holding
 * anything else throws ClassCastException.
 */
package com.baidu.privacy.module.fileencrypt.presenter;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.util.StringUtils;

import java.util.Comparator;

public class FileNameComparator implements Comparator {
    final EncryptPresenter presenter;

    public FileNameComparator(EncryptPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((EncryptFileInfo) o1, (EncryptFileInfo) o2);
    }

    public int compareByName(EncryptFileInfo file1, EncryptFileInfo file2) {
        int result = file1.getType().compareTo(file2.getType());
        if (result == 0) {
            return StringUtils.compareChinese(file1.getFileName(), file2.getFileName());
        }
        return result;
    }
}
