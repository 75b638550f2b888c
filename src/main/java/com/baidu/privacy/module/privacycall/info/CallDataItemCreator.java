/*
 * Rebuilds CallDataItem objects and arrays from Parcels for the CREATOR field, delegating to the
 * package-private Parcel constructor.
 */
package com.baidu.privacy.module.privacycall.info;

import android.os.Parcel;
import android.os.Parcelable;

final class CallDataItemCreator
        implements Parcelable.Creator {
    CallDataItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public CallDataItem create(Parcel in) {
        return new CallDataItem(in);
    }

    public CallDataItem[] createArray(int size) {
        // Negative sizes are clamped to zero, so -2 yields an empty array.
        return new CallDataItem[Math.max(size, 0)];
    }

}
