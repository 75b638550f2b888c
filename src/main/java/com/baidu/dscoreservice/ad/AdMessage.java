package com.baidu.dscoreservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an "ads" task; the ad tasks send none yet, so it carries no fields.
 */
public class AdMessage implements Parcelable {
    public static final Parcelable.Creator<AdMessage> CREATOR = new Parcelable.Creator<AdMessage>() {
        @Override
        public AdMessage createFromParcel(Parcel source) {
            return new AdMessage();
        }

        @Override
        public AdMessage[] newArray(int size) {
            return new AdMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
