/*
 * Rebuilds a DSHttpMessage from a Parcel by reading an int code and then a string content, so the
 * writing side must write them in that order. newArray returns an array of nulls.
 */
package com.baidu.dscoreservice.network.http;

import android.os.Parcel;
import android.os.Parcelable;

final class DSHttpMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readMessage(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageArray(size);
    }

    public DSHttpMessage readMessage(Parcel in) {
        DSHttpMessage message = new DSHttpMessage();
        message.code = in.readInt();
        message.content = in.readString();
        return message;
    }

    public DSHttpMessage[] newMessageArray(int size) {
        return new DSHttpMessage[size];
    }
}
