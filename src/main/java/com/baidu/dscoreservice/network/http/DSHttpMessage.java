package com.baidu.dscoreservice.network.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of one HTTP request: code 1 ok, 2 cancelled, 4 network type not allowed, 8 timeout,
 * 16 network error, 32 HTTP status, 64 IO; content is the body, the downloaded file's path or
 * the error text.
 */
public class DSHttpMessage implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DSHttpMessageCreator();

    public int code;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(content);
    }
}
