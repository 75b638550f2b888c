package com.baidu.brain.cache.datacache;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelable byte array holder; writeToParcel and the Parcel constructor must stay symmetric, one
 * byte array each way.
 */
class CacheDataCursor$ByteArrayWrapper implements Parcelable, Serializable
{
    public static final Parcelable.Creator CREATOR = new ByteArrayWrapperCreator();
    byte[] data;

    /**
     * Reads exactly what writeToParcel wrote; a null array comes back as null.
     */
    protected CacheDataCursor$ByteArrayWrapper(Parcel in)
    {
        data = null;
        data = in.createByteArray();
    }

    public CacheDataCursor$ByteArrayWrapper(byte idata[])
    {
        data = null;
        data = idata;
    }

    public byte[] getData()
    {
        return data;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeByteArray(data);
    }
}
