/*
 * Carries one call-log entry across processes as a Parcelable: number, date, duration, type, read
 * flag and display name, plus a selected flag kept only in memory. Some setters normalise or
 * reject input, and the Parcel constructor and writeToParcel must agree on field order.
 */
package com.baidu.privacy.module.privacycall.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.privacy.module.privacycall.provider.schema.CallLogTable;
import com.baidu.privacy.util.Logger;

import java.security.InvalidParameterException;

public class CallLogItem implements Parcelable {

    private static final String TAG = CallLogItem.class.getSimpleName();
    public static final Creator CREATOR = new CallLogItemCreator();

    private long itemId = -1L;
    private String number = "";
    /**
     * Defaults to the CallLogTable.createdAt value, not the current time.
     */
    private long date = CallLogTable.createdAt;
    private long duration = 0L;
    private int type;
    private int isRead = 0;
    private String displayName = "";
    /**
     * writeToParcel does not write this flag, so an instance rebuilt from a Parcel always has
     * selected false.
     */
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CallLogItem() {
        Logger.verbose(TAG, "The default CallLogItem creates successfully. ");
    }

    /**
     * Reads long, string, long, long, int, int, string to match writeToParcel's order, and
     * bypasses setNumber and setDuration, so their checks do not apply here.
     */
    CallLogItem(Parcel in) {
        itemId = in.readLong();
        number = in.readString();
        date = in.readLong();
        duration = in.readLong();
        type = in.readInt();
        isRead = in.readInt();
        displayName = in.readString();
    }

    @Override
    public String toString() {
        return "CallLogItem{" + "id=" + itemId + ", number='" + number + '\'' + ", date="
                + date + ", duration=" + duration + ", type=" + type + ", is_read=" + isRead
                + ", display_name='" + displayName + '\'' + '}';
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long id) {
        this.itemId = id;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Unlike the empty default, a number set through this method must be non-empty: null or ""
     * throws InvalidParameterException.
     */
    public void setNumber(String number) {
        if (number == null || number.isEmpty()) {
            throw new InvalidParameterException(TAG + " The number can not be null or empty.");
        }
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Negative values are stored as zero, so -30 becomes 0, while 0 and positive values pass
     * through unchanged.
     */
    public void setDuration(long duration) {
        if (duration < 0L) {
            duration = 0L;
        }
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Accepts null without a check, unlike setNumber.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        dest.writeString(number);
        dest.writeLong(date);
        dest.writeLong(duration);
        dest.writeInt(type);
        dest.writeInt(isRead);
        dest.writeString(displayName);
    }
}
