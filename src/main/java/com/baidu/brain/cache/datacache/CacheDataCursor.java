package com.baidu.brain.cache.datacache;

import android.database.MatrixCursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The provider's answer: one row whose column 0 holds the cached bytes, or no row on a miss.
 */
public class CacheDataCursor extends MatrixCursor {
    public CacheDataCursor(byte[] data) {
        super(new String[] {"data"});
        if (data != null) {
            addRow(new Object[] {data});
        }
    }

    /**
     * Parcelable byte array holder; writeToParcel and the Parcel constructor must stay symmetric, one
     * byte array each way.
     */
    static class ByteArrayWrapper implements Parcelable, Serializable
    {
        public static final Parcelable.Creator CREATOR = new ByteArrayWrapperCreator();
        byte[] data;

        /**
         * Reads exactly what writeToParcel wrote; a null array comes back as null.
         */
        protected ByteArrayWrapper(Parcel in)
        {
            data = null;
            data = in.createByteArray();
        }

        public ByteArrayWrapper(byte idata[])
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
}
