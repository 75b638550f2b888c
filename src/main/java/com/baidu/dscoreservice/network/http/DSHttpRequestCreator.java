/*
 * Parcelable creator for DSHttpRequest that delegates to its Parcel constructor, where the read
 * order is kept. It also builds empty typed arrays for Parcel array reads.
 */
package com.baidu.dscoreservice.network.http;

import android.os.Parcel;
import android.os.Parcelable;

final class DSHttpRequestCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readRequest(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestArray(size);
    }

    public DSHttpRequest readRequest(Parcel in) {
        return new DSHttpRequest(in);
    }

    public DSHttpRequest[] newRequestArray(int size) {
        return new DSHttpRequest[size];
    }
}
