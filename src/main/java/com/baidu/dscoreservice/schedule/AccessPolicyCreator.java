/*
 * Rebuilds an AccessPolicy from a Parcel and allocates typed arrays so the platform can unmarshal
 * policies sent over Binder; the two generic methods only delegate to the typed helpers.
 */
package com.baidu.dscoreservice.schedule;

import android.os.Parcel;
import android.os.Parcelable;

final class AccessPolicyCreator implements Parcelable.Creator
{
    public Object createFromParcel(Parcel parcel)
    {
        return readAccessPolicy(parcel);
    }

    public Object[] newArray(int i)
    {
        return newAccessPolicyArray(i);
    }

    /**
     * Reads the eight fields in a fixed order, which must match the order they were written, or
     * every later field shifts.
     */
    public AccessPolicy readAccessPolicy(Parcel parcel)
    {
        AccessPolicy accesspolicy = new AccessPolicy();
        accesspolicy.type = parcel.readInt();
        accesspolicy.networkType = parcel.readInt();
        accesspolicy.retryCount = parcel.readInt();
        boolean flag;
        // A boolean travels as an int: only 1 gives true, so 0 or 2 both give false.
        if(parcel.readInt() == 1)
            flag = true;
        else
            flag = false;
        accesspolicy.wifiOnly = flag;
        accesspolicy.timeout = parcel.readInt();
        accesspolicy.interval = parcel.readInt();
        boolean flag1;
        if(parcel.readInt() == 1)
            flag1 = true;
        else
            flag1 = false;
        accesspolicy.persistent = flag1;
        accesspolicy.extra = parcel.readString();
        return accesspolicy;
    }

    public AccessPolicy[] newAccessPolicyArray(int i)
    {
        return new AccessPolicy[i];
    }
}
