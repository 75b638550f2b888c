/*
 * Holds one phone-number record linked to a contact id and carries it between processes as a
 * Parcelable. Values come from the field defaults, from the all-fields constructor that passes
 * every argument through the setters, or from the package-private Parcel constructor that
 * CallDataItemCreator calls. That constructor reads the fields back in the order writeToParcel
 * wrote them.
 */
package com.baidu.privacy.module.privacycall.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.privacy.util.Logger;

import java.security.InvalidParameterException;

public class CallDataItem implements Parcelable {

    private static final String TAG = CallDataItem.class.getSimpleName();
    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel, and it delegates to the package-private Parcel constructor.
     */
    public static final Creator CREATOR = new CallDataItemCreator();

    private long itemId = -1L;
    private String contactId = "";
    /**
     * Set from the clock when the object is built, so a default instance carries its creation time
     * until setLastUpdateTimestamp replaces it.
     */
    private long lastUpdateTimestamp = System.currentTimeMillis();
    private String number = "";
    private String simpleNumber = "";
    private int isDefault = 0;

    public CallDataItem() {
        Logger.verbose(TAG, "The default CallDataItem creates successfully.");
    }

    /**
     * Because every value goes through a setter, a null contactId, number or simpleNumber throws
     * InvalidParameterException before anything is logged, while the id, flag and timestamp are
     * stored unchecked.
     */
    public CallDataItem(long id, String contactId, String number, String simpleNumber, int isDefault,
            long lastUpdateTimestamp) {
        this.setItemId(id);
        this.setContactId(contactId);
        this.setNumber(number);
        this.setSimpleNumber(simpleNumber);
        this.setIsDefault(isDefault);
        this.setLastUpdateTimestamp(lastUpdateTimestamp);
        Logger.verbose(TAG, "CallDataItem creates successfully. " + this.toString());
    }

    /**
     * Assigns fields directly and skips the setter null checks; the read order long, string, long,
     * string, string, int must match writeToParcel or every later field is misread.
     */
    CallDataItem(Parcel in) {
        itemId = in.readLong();
        contactId = in.readString();
        lastUpdateTimestamp = in.readLong();
        number = in.readString();
        simpleNumber = in.readString();
        isDefault = in.readInt();
    }

    @Override
    public String toString() {
        return "CallDataItem{" + "id=" + itemId + ", contact_id='" + contactId + '\'' + ", number='"
                + number + '\'' + ", simple_number='" + simpleNumber
                + '\'' + ", last_update_timestamp='" + lastUpdateTimestamp + '\'' + ", is_default="
                + isDefault + '}';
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
     * An empty string is still accepted; only null is rejected.
     */
    public void setContactId(String contactId) {
        if (contactId == null) {
            throw new InvalidParameterException(TAG + " The contact_id can not be null.");
        }
        this.contactId = contactId;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(long timestamp) {
        this.lastUpdateTimestamp = timestamp;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        if (number == null) {
            throw new InvalidParameterException(TAG + " The number can not be null.");
        }
        this.number = number;
    }

    public String getSimpleNumber() {
        return simpleNumber;
    }

    public void setSimpleNumber(String simpleNumber) {
        if (simpleNumber == null) {
            throw new InvalidParameterException(TAG + " The simple_number can not be null.");
        }

        this.simpleNumber = simpleNumber;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int default_) {
        isDefault = default_;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means appending it here and reading it at the same position in the Parcel
     * constructor, since values are matched by position alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        dest.writeString(contactId);
        dest.writeLong(lastUpdateTimestamp);
        dest.writeString(number);
        dest.writeString(simpleNumber);
        dest.writeInt(isDefault);
    }
}
