/*
 * Rebuilds ContactItem objects and arrays from Parcels for the CREATOR field, delegating to the
 * package-private Parcel constructor.
 */
package com.baidu.privacy.module.privacycall.info;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactItemCreator
        implements Parcelable.Creator {
    ContactItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ContactItem create(Parcel in) {
        return new ContactItem(in);
    }

    public ContactItem[] createArray(int size) {
        // Negative sizes are clamped to zero, so -5 gives an empty array.
        return new ContactItem[Math.max(size, 0)];
    }

}
