package com.baidu.dscoreservice.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.dscoreservice.ad.AdMessage;
import com.baidu.dscoreservice.network.http.DSHttpMessage;

/**
 * Result of a scheduled task handed to the client: code 0 carries an HTTP message.
 */
public class ScheduleMessage implements Parcelable {
    public static final Parcelable.Creator<ScheduleMessage> CREATOR = new ScheduleMessageCreator();

    int code;
    DSHttpMessage httpMessage;
    AdMessage adMessage;

    public ScheduleMessage() {
    }

    public ScheduleMessage(DSHttpMessage message) {
        this.code = 0;
        this.httpMessage = message;
    }

    public int getType() {
        return code;
    }

    public DSHttpMessage getHttpMessage() {
        return httpMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(code);
        parcel.writeParcelable(httpMessage, flags);
        parcel.writeParcelable(adMessage, flags);
    }
}
