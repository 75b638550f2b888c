/*
 * Parcelable wrapper around an untyped list. writeToParcel writes the list, and the
 * package-private Parcel constructor, reached through CREATOR, reads it back.
 */
package com.baidu.privacy.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** BDObject */
public class BDObject implements Parcelable {

    public static Parcelable.Creator CREATOR = new BDObjectCreator();

    private List items = new ArrayList();;

    BDObject(final Parcel parcel) {
        // Replaces the default empty list with the one read from the parcel, using this class's
        // loader for its entries.
        items = parcel.readArrayList(BDObject.class.getClassLoader());
    }

    public BDObject() {
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get item list
     * @return list
     */
    public List getItems() {
        return items;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeList(items);
    }

}
