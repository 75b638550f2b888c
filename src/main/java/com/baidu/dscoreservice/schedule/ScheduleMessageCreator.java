/*
 * Rebuilds ScheduleMessage objects from a Parcel for Android IPC. Fields are read in the order
 * code, HTTP message, ad message, so the writing side must write them in that same order. Each
 * nested parcelable is loaded with its own class's loader.
 */
package com.baidu.dscoreservice.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.dscoreservice.ad.AdMessage;
import com.baidu.dscoreservice.network.http.DSHttpMessage;

final class ScheduleMessageCreator implements Parcelable.Creator<ScheduleMessage> {
    @Override
    public ScheduleMessage createFromParcel(Parcel source) {
        return readMessage(source);
    }

    @Override
    public ScheduleMessage[] newArray(int size) {
        return newMessageArray(size);
    }

    public ScheduleMessage readMessage(Parcel source) {
        ScheduleMessage message = new ScheduleMessage();
        message.code = source.readInt();
        message.httpMessage = source.readParcelable(DSHttpMessage.class.getClassLoader()) ;
        message.adMessage = source.readParcelable(AdMessage.class.getClassLoader());
        return message;
    }

    public ScheduleMessage[] newMessageArray(int size) {
        return new ScheduleMessage[size];
    }
}
