/*
 * Rebuilds CallLogItem objects and arrays from Parcels for the CREATOR field through the
 * package-private Parcel constructor.
 */
package com.baidu.privacy.module.privacycall.info;

import android.os.Parcel;
import android.os.Parcelable;

final class CallLogItemCreator
        implements Parcelable.Creator {
    CallLogItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public CallLogItem create(Parcel in) {
        return new CallLogItem(in);
    }

    public CallLogItem[] createArray(int size) {
        // Math.max turns a negative size such as -1 into an empty array instead of a
        // NegativeArraySizeException.
        return new CallLogItem[Math.max(size, 0)];
    }

}
