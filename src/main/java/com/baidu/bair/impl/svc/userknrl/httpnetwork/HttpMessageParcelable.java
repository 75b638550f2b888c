/*
 * Carries an HTTP response plus a type and three timings across a Parcel. writeToParcel emits
 * type, start, end and duration, then a 1 or 0 flag for whether a response follows, and the
 * reading constructor consumes the same values in the same order, so a field added on one side
 * must go in at the same position on the other.
 */
package com.baidu.bair.impl.svc.userknrl.httpnetwork;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.bair.ext.svc.request.HttpResponse;

public class HttpMessageParcelable implements Parcelable {
    public static final Creator CREATOR = new HttpMessageParcelableCreator();
    private int type;
    private long startTime;
    private long endTime;
    private long duration;
    private HttpResponse response;

    protected HttpMessageParcelable(Parcel in) {
        type = in.readInt();

        startTime = in.readLong();
        endTime = in.readLong();
        duration = in.readLong();

        // Flag 1 means the five response fields follow; any other value leaves response null.
        int flag = in.readInt();

        if (1 == flag) {
            response = new HttpResponse();
            response.code = in.readInt();
            response.message = in.readString();
            response.body = in.createByteArray();
            response.contentType = in.readString();

            // writeValue boxed the boolean, readValue returns that Boolean and the cast unboxes
            // it; the null loader of a primitive class serves for a plain value.
            response.cached = (boolean) in.readValue(boolean.class.getClassLoader());
        }
    }

    public HttpResponse getResponse() {
        return response;
    }

    /**
     * Type and the timings stay 0 until their setters are called, and are written as 0 otherwise.
     */
    public HttpMessageParcelable(HttpResponse response) {
        this.response = response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);

        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);

        if (response != null) {
            dest.writeInt(1);
            dest.writeInt(response.code);
            dest.writeString(response.message);
            dest.writeByteArray(response.body);
            dest.writeString(response.contentType);

            dest.writeValue(response.cached);
        } else {
            dest.writeInt(0);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }
}
