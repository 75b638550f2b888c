/*
 * Rebuilds HttpRequestParcel objects for the CREATOR field: createFromParcel hands the Parcel to
 * the reading constructor and newArray returns an array of size slots, all null.
 */
package com.baidu.bair.impl.svc.userknrl.httpnetwork;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpRequestParcelCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readRequest(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestArray(size);
    }

    public HttpRequestParcel readRequest(Parcel in) {
        return new HttpRequestParcel(in);
    }

    public HttpRequestParcel[] newRequestArray(int size) {
        return new HttpRequestParcel[size];
    }
}
