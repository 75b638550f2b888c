package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.module.privacycall.info.ContactItem;

import java.util.List;

/**
 * A contact row of the contact lists: sortLetters is its section letter, and sortKey, the
 * section letter followed by the upper-case pinyin of the name, orders the rows.
 */
public class ContactState {

    public ContactItem contactItem;
    public String sortKey;
    public List callLogs;
    public boolean isChecked = false;
    public boolean isSelected = false;
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
