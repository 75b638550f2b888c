/*
 * Parcelable.Creator for RuntimeParcelable whose untyped methods delegate to typed helpers that
 * call the Parcel constructor or allocate an array.
 */
package com.baidu.bair.impl.svc;

import android.os.Parcel;
import android.os.Parcelable;

final class RuntimeParcelableCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel source) {
        return createRuntimeParcelable(source);
    }

    public Object[] newArray(int size) {
        return newRuntimeParcelableArray(size);
    }

    public RuntimeParcelable createRuntimeParcelable(Parcel source) {
        return new RuntimeParcelable(source);
    }

    public RuntimeParcelable[] newRuntimeParcelableArray(int size) {
        // Elements start as null.
        return new RuntimeParcelable[size];
    }
}
