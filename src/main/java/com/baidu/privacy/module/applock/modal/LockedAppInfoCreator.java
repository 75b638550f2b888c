/*
 * Parcelable creator for LockedAppInfo: rebuilds one from a Parcel through its package-private
 * constructor, and allocates typed arrays.
 */
package com.baidu.privacy.module.applock.modal;

import android.os.Parcel;
import android.os.Parcelable;

final class LockedAppInfoCreator implements Parcelable.Creator<LockedAppInfo> {

    @Override
    public LockedAppInfo createFromParcel(Parcel source) {
        return new LockedAppInfo(source);
    }

    @Override
    public LockedAppInfo[] newArray(int size) {
        return new LockedAppInfo[size];
    }

}
