package com.baidu.privacy.common.thrview.sortlistview;

import com.baidu.privacy.module.privacycall.manager.ContactState;

import java.util.Comparator;

/**
 * Orders contacts by their sortKey (the section letter, then the upper-case
 * pinyin). Letter sections A-Z come first; the lower-case sections for digits and other names
 * follow them.
 */
public class PinyinComparator implements Comparator<ContactState> {

    @Override
    public int compare(ContactState a, ContactState b) {
        return a.sortKey.compareTo(b.sortKey);
    }
}
