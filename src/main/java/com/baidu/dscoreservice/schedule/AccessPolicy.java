package com.baidu.dscoreservice.schedule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a channel's tasks are sent, carried to the schedule service with each task. The fields are
 * parcelled in AccessPolicyCreator's order. A policy with a backoff (retryCount slot) is sent
 * later by the client's timer; networkType is the mask of network types the request may use;
 * persistent marks a download, whose target path is extra.
 */
public class AccessPolicy implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AccessPolicyCreator();

    int type;
    int networkType;
    int retryCount;
    boolean wifiOnly;
    int timeout;
    int interval;
    boolean persistent;
    String extra;

    public AccessPolicy() {
    }

    public AccessPolicy(int type, int networkType, int retryCount, boolean wifiOnly, int timeout,
            int interval, boolean persistent, String extra) {
        this.type = type;
        this.networkType = networkType;
        this.retryCount = retryCount;
        this.wifiOnly = wifiOnly;
        this.timeout = timeout;
        this.interval = interval;
        this.persistent = persistent;
        this.extra = extra;
    }

    /** True when the client defers the task on its timer instead of sending it at once. */
    public boolean isEnabled() {
        return retryCount > 0;
    }

    /** Delay in ms before a deferred task runs. */
    public int getMaxSize() {
        return retryCount;
    }

    /** Period in ms of a repeating deferred task; 0 runs it once. */
    public int getMinSize() {
        return interval;
    }

    /** 1 puts the task in the high-priority queue. */
    public int getPriority() {
        return type;
    }

    public int getNetTypeMask() {
        return networkType;
    }

    public boolean isDownload() {
        return persistent;
    }

    public String getDownloadKey() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeInt(networkType);
        parcel.writeInt(retryCount);
        parcel.writeInt(wifiOnly ? 1 : 0);
        parcel.writeInt(timeout);
        parcel.writeInt(interval);
        parcel.writeInt(persistent ? 1 : 0);
        parcel.writeString(extra);
    }
}
