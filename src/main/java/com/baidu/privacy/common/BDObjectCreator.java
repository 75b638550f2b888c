/*
 * Parcelable.Creator for BDObject. createFromParcel and newArray delegate to readFromParcel and
 * createArray, which build an object from a Parcel or an empty array of the given size.
 */
package com.baidu.privacy.common;

import android.os.Parcel;
import android.os.Parcelable;

/** BDObjectCreator */
final class BDObjectCreator implements Parcelable.Creator {

    BDObjectCreator() {
    }

    public BDObject createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public BDObject[] newArray(int size) {
        return createArray(size);
    }

    public BDObject readFromParcel(Parcel parcel) {
        return new BDObject(parcel);
    }

    public BDObject[] createArray(int size) {
        return new BDObject[size];
    }
}
