/*
 * Rebuilds ContactCallLogItem objects and arrays from Parcels for the CREATOR field through the
 * package-private Parcel constructor.
 */
package com.baidu.privacy.module.privacycall.info;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCallLogItemCreator
        implements Parcelable.Creator {
    ContactCallLogItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ContactCallLogItem create(Parcel in) {
        return new ContactCallLogItem(in);
    }

    public ContactCallLogItem[] createArray(int size) {
        // A negative size becomes zero, so -4 yields an empty array.
        return new ContactCallLogItem[Math.max(size, 0)];
    }

}
