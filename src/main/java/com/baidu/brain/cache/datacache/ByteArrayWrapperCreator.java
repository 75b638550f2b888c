/*
 * Parcelable creator for CacheDataCursor.ByteArrayWrapper. Both the untyped createFromParcel and
 * newArray delegate to the typed methods, which call the wrapper's Parcel constructor or allocate
 * a wrapper array of the given size.
 */
package com.baidu.brain.cache.datacache;

import android.os.Parcel;
import android.os.Parcelable;

final class ByteArrayWrapperCreator
    implements Parcelable.Creator
{

    ByteArrayWrapperCreator()
    {
    }

    public Object createFromParcel(Parcel in)
    {
        return createWrapper(in);
    }

    public CacheDataCursor.ByteArrayWrapper createWrapper(Parcel in)
    {
        return new CacheDataCursor.ByteArrayWrapper(in);
    }

    public CacheDataCursor.ByteArrayWrapper[] newWrapperArray(int size)
    {
        return new CacheDataCursor.ByteArrayWrapper[size];
    }

    public Object[] newArray(int size)
    {
        return newWrapperArray(size);
    }
}
