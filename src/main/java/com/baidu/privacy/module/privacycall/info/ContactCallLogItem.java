/*
 * Groups one ContactItem with two untyped maps, its phones and its call logs, so they can be
 * parcelled together. writeToParcel stores the contact with writeValue and puts each map inside a
 * Serializable holder in a Bundle. The Parcel constructor reverses this: it reads the contact with
 * ContactItem's class loader and unwraps both holders.
 */
package com.baidu.privacy.module.privacycall.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.privacy.util.Logger;

import java.security.InvalidParameterException;
import java.util.Map;

public class ContactCallLogItem implements Parcelable {

    private static final String TAG = ContactCallLogItem.class.getSimpleName();
    public static final Creator CREATOR = new ContactCallLogItemCreator();

    /**
     * Null until setContactItem is called or a Parcel is read; setContactItem refuses null, but
     * the Parcel path can still produce null.
     */
    private ContactItem contactItem;
    private Map phoneMap = null;
    private Map callLogMap = null;

    public ContactCallLogItem() {
        Logger.verbose(TAG, "The default ContactCallLogItem creates successfully. ");
    }

    ContactCallLogItem(Parcel in) {
        // Deserialize ContactItem
        contactItem = (ContactItem)in.readValue(ContactItem.class.getClassLoader());

        // Deserialize maps
        Bundle bundle = in.readBundle();
        // These keys must match the ones used in writeToParcel; a missing key leaves the holder
        // null, and the checks below then turn it into a null map.
        ContactPhoneMap phoneMapCpm = (ContactPhoneMap)bundle.get("ccli_phone_map");
        ContactCallLogMap calllogMapCclm = (ContactCallLogMap)bundle.get("ccli_calllog_map");

        phoneMap = phoneMapCpm != null ? phoneMapCpm.getMap() : null;
        callLogMap = calllogMapCclm != null ? calllogMapCclm.getMap() : null;

    }

    @Override
    public String toString() {
        return "ContactCallLogItem{" + "contactItem=" + (contactItem != null ?
                contactItem.toString() : "null")
                + ", phones=" + (phoneMap != null ? phoneMap.toString() : "null")
                + ", callLogs=" + (callLogMap != null ? callLogMap.toString() : "null")
                + '}';
    }

    public ContactItem getContactItem() {
        return contactItem;
    }

    public void setContactItem(ContactItem item) {
        if (item == null) {
            throw new InvalidParameterException(TAG + " The ContactItem can not be null.");
        }

        this.contactItem = item;
    }

    public Map getPhoneMap() {
        return this.phoneMap;
    }

    public void setPhoneMap(Map phoneMap) {
        this.phoneMap = phoneMap;
    }

    public Map getCallLogMap() {
        return this.callLogMap;
    }

    public void setCallLogMap(Map callLogMap) {
        this.callLogMap = callLogMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialize ContactItem
        dest.writeValue(contactItem);

        // Wrap the maps in serializable holders
        ContactPhoneMap cpm = new ContactPhoneMap();
        // Holders are created even when a map is null, so a null map comes back as a holder whose
        // getMap returns null.
        cpm.setMap(phoneMap);

        ContactCallLogMap cclm = new ContactCallLogMap();
        cclm.setMap(callLogMap);

        // Serialize maps
        Bundle bundle = new Bundle();
        // Java serialization writes each holder together with its map, so every key and value in
        // the maps must itself be Serializable.
        bundle.putSerializable("ccli_phone_map", cpm);
        bundle.putSerializable("ccli_calllog_map", cclm);

        dest.writeBundle(bundle);
    }
}
