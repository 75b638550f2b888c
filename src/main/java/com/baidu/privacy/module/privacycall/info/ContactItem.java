/*
 * Describes one contact record and carries it across processes as a Parcelable. The record holds
 * contact counts, timestamps, integer flags, an enabled switch and a validity start time. Default
 * values come from the field initialisers. writeToParcel and the package-private Parcel
 * constructor carry eleven fields in one fixed order, with the boolean enabled sent as an int.
 */
package com.baidu.privacy.module.privacycall.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.privacy.util.Logger;

import java.security.InvalidParameterException;

public class ContactItem implements Parcelable {

    private static final String TAG = ContactItem.class.getSimpleName();
    public static final Parcelable.Creator CREATOR = new ContactItemCreator();

    private long itemId = -1l;
    /**
     * Has no initialiser, so it stays null until setContactId or a Parcel supplies it, unlike
     * displayName, which starts as an empty string.
     */
    private String contactId;
    private String displayName = "";
    private long lastTimeContacted;
    private long timesContacted = 0L;
    /**
     * Set from the clock at construction, so a new instance records when it was built until
     * setLastUpdatedTimestamp replaces it.
     */
    private long lastUpdatedTimestamp = System.currentTimeMillis();
    /**
     * Every new instance starts at 2; setDataFrom accepts any int.
     */
    private int dataFrom = 2;
    private int isMissedReminders = 0;
    private int isHangUp = 0;
    private boolean enabled = false;
    /**
     * Starts at -1; setValidTimeFrom stores any long without checks.
     */
    private long validTimeFrom = -1L;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getValidTimeFrom() {
        return validTimeFrom;
    }

    public void setValidTimeFrom(long validTimeFrom) {
        this.validTimeFrom = validTimeFrom;
    }

    public ContactItem() {
        Logger.verbose(TAG, "The default ContactItem creates successfully. ");
    }

    /**
     * Reads the eleven values in writeToParcel's order and assigns them directly, skipping
     * setContactId's null check.
     */
    ContactItem(Parcel in) {
        itemId = in.readLong();
        contactId = in.readString();
        displayName = in.readString();
        lastTimeContacted = in.readLong();
        timesContacted = in.readLong();
        lastUpdatedTimestamp = in.readLong();
        dataFrom = in.readInt();
        isMissedReminders = in.readInt();
        isHangUp = in.readInt();
        // Only 1 decodes as true; writeToParcel writes only 1 or 0, so enabled keeps its value
        // through the round trip.
        enabled = in.readInt() == 1;
        validTimeFrom = in.readLong();
    }

    @Override
    public String toString() {
        return "ContactItem{" + "id=" + itemId + ", contact_id='" + contactId + '\''
                + ", display_name='" + displayName + '\'' + ", last_time_contacted="
                + lastTimeContacted + ", times_contacted=" + timesContacted
                + ", last_updated_timestamp=" + lastUpdatedTimestamp + ", data_from=" + dataFrom
                + ", is_missedreminders=" + isMissedReminders + ", is_hang_up=" + isHangUp
                + ", valid_time_from=" + validTimeFrom + '}';
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long id) {
        this.itemId = id;
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * Null throws InvalidParameterException; any other string, including an empty one, is
     * accepted.
     */
    public void setContactId(String contactId) {
        if (contactId == null) {
            throw new InvalidParameterException(TAG + " The number can not be null.");
        }
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public long getLastTimeContacted() {
        return lastTimeContacted;
    }

    public void setLastTimeContacted(long lastTimeContacted) {
        this.lastTimeContacted = lastTimeContacted;
    }

    public long getTimesContacted() {
        return timesContacted;
    }

    public void setTimesContacted(long contacted) {
        this.timesContacted = contacted;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public void setLastUpdatedTimestamp(long timestamp) {
        this.lastUpdatedTimestamp = timestamp;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(int from) {
        this.dataFrom = from;
    }

    public int getIsMissedReminders() {
        return isMissedReminders;
    }

    public void setIsMissedReminders(int reminders) {
        isMissedReminders = reminders;
    }

    public int getIsHangUp() {
        return isHangUp;
    }

    public void setIsHangUp(int hangup) {
        isHangUp = hangup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means appending it here and reading it at the same position in the Parcel
        // constructor, since values are matched by position alone.
        dest.writeLong(itemId);
        dest.writeString(contactId);
        dest.writeString(displayName);
        dest.writeLong(lastTimeContacted);
        dest.writeLong(timesContacted);
        dest.writeLong(lastUpdatedTimestamp);
        dest.writeInt(dataFrom);
        dest.writeInt(isMissedReminders);
        dest.writeInt(isHangUp);
        // Encodes enabled as 1 for true and 0 for false; the Parcel constructor decodes it with an
        // == 1 test.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeLong(validTimeFrom);
    }
}
