/*
 * Parcelable creator for BpcRequest: createFromParcel reads a request through the Parcel
 * constructor, and newArray returns an array of the requested length with null elements.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.Parcel;
import android.os.Parcelable;

final class RequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public BpcRequest create(Parcel src) {
        return new BpcRequest(src);
    }

    public BpcRequest[] createArray(int size) {
        return new BpcRequest[size];
    }

}
