package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.module.privacycall.info.ContactItem;

import java.util.List;

/**
 * The contact id is stored separately from contactItem. Nothing in this class keeps the two
 * consistent.
 */
public class ContactState {

    public ContactItem contactItem;
    public String phoneNumber;
    public List callLogs;
    public boolean isBlocked = false;
    public boolean isSelected = false;
    private String contactId;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String conactID) {
        this.contactId = conactID;
    }

}
