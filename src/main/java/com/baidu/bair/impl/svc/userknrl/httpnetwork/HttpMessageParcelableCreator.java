/*
 * Rebuilds HttpMessageParcelable objects for the CREATOR field: createFromParcel passes the Parcel
 * to the reading constructor and newArray returns an array of size slots, all null.
 */
package com.baidu.bair.impl.svc.userknrl.httpnetwork;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpMessageParcelableCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageArray(size);
    }

    public HttpMessageParcelable readMessage(Parcel in) {
        return new HttpMessageParcelable(in);
    }

    public HttpMessageParcelable[] newMessageArray(int size) {
        return new HttpMessageParcelable[size];
    }
}
