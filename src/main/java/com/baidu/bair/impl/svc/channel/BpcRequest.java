/*
 * Parcelable request record passed between the scheduler, the manager and the services. Every
 * field except the listener is written to a Parcel and read back from it in one fixed order, so
 * writeToParcel and readFromParcel must change together. The copy constructor uses that round trip
 * to make a deep copy, including a fresh Parcel for the nested data.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class BpcRequest implements Parcelable {

    private String version = "1.0";
    private String requestId; // random UUID assigned at construction
    private int mode;
    private int flag;
    private int type;
    private long createTime;
    private long sentTime;
    private long finishTime;
    private long ttl;
    private int priority;

    /**
     * Nested parcel carried as a marshalled byte array. It must be set before writeToParcel,
     * because marshall is called on it with no null check.
     */
    private Parcel parcel;
    private String payload;
    /**
     * Starts at 1. A value of 2 makes RequestScheduler cache the request after a delay and makes
     * CacheResponseHandler retry the request or clean it up.
     */
    private int attempts;

    // Not written to the parcel, so it is not present in responses
    private RequestListener listener;   // listener for an individual request

    public BpcRequest() {
        requestId = UUID.randomUUID().toString();
        createTime = System.currentTimeMillis();
        priority = 0;
        attempts = 1;
        // One day in milliseconds: 1 × 24 × 3600 × 1000 = 86,400,000, which still fits in an int
        // before it is widened to long.
        ttl = 1 * 24 * 3600 * 1000;
    }

    private void readFromParcel(Parcel src) {
        version = src.readString();
        requestId = src.readString();
        mode = src.readInt();
        flag = src.readInt();
        type = src.readInt();
        createTime = src.readLong();
        sentTime = src.readLong();
        finishTime = src.readLong();
        ttl = src.readLong();
        priority = src.readInt();
        // A new Parcel receives the nested bytes and is rewound, so readers start at its first
        // field.
        parcel = Parcel.obtain();
        byte[] bytes = src.createByteArray();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        payload = src.readString();
        attempts = src.readInt();
    }

    public BpcRequest(BpcRequest cp) {
        Parcel src = Parcel.obtain();
        // Writing and then rewinding to position 0 lets readFromParcel read the same fields back;
        // the temporary parcel is recycled afterwards.
        cp.writeToParcel(src, 0);
        src.setDataPosition(0);
        readFromParcel(src);
        src.recycle();
    }

    protected BpcRequest(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(requestId);
        dest.writeInt(mode);
        dest.writeInt(this.flag);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeLong(sentTime);
        dest.writeLong(finishTime);
        dest.writeLong(ttl);
        dest.writeInt(priority);
        dest.writeByteArray(parcel.marshall());
        dest.writeString(payload);
        dest.writeInt(attempts);
    }

    public void setRequestId(String id) {
        requestId = id;
    }

    public void setMode(int m) {
        mode = m;
    }

    public void setType(int t) {
        type = t;
    }

    public void setParcel(Parcel p) {
        parcel = p;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getType() {
        return type;
    }

    public Parcel getParcel() {
        return parcel;
    }

    public void setListener(RequestListener l) {
        listener = l;
    }

    public RequestListener getListener() {
        return listener;
    }

    public void setPriority(int p) {
        priority = p;
    }

    public int getPriority() {
        return priority;
    }

    public void setPayload(String p) {
        payload = p;
    }

    public String getPayload() {
        return payload;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setAttempts(int a) {
        attempts = a;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setTtl(long t) {
        ttl = t;
    }

    public long getTtl() {
        return ttl;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long time) {
        sentTime = time;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long time) {
        finishTime = time;
    }

    /**
     * Used by BpcManager.restoreRequest to rebuild requests from cached bytes.
     */
    public static final Creator CREATOR = new RequestCreator();

}
