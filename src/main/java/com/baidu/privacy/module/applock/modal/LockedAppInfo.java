package com.baidu.privacy.module.applock.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the lockapps table, sent between components as a Parcelable; a new instance has id 0
 * and an empty package name.
 */
public class LockedAppInfo implements Parcelable {
    public static Parcelable.Creator<LockedAppInfo> CREATOR = new LockedAppInfoCreator();
    private long mAppId = 0;
    private String mPkgName = "";
    private int mLockType = 0;
    private long mLockTimes = 0;
    private long mOpenTimes = 0;
    private long mAddLockTime = 0;
    private int mIsValid = 0;

    public LockedAppInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a field added or moved on only one
     * side shifts every later read.
     */
    LockedAppInfo(Parcel in) {
        mAppId = in.readLong();
        mPkgName = in.readString();
        mLockType = in.readInt();
        mLockTimes = in.readLong();
        mOpenTimes = in.readLong();
        mAddLockTime = in.readLong();
        mIsValid = in.readInt();
    }

    /**
     * @return the appId
     */
    public long getAppId() {
        return mAppId;
    }

    /**
     * @param appId the appId to set
     */
    public void setAppId(long appId) {
        this.mAppId = appId;
    }

    /**
     * @return the pkgName
     */
    public String getPackageName() {
        return mPkgName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.mPkgName = packageName;
    }

    /**
     * @return the lockType
     */
    public int getLockType() {
        return mLockType;
    }

    /**
     * @param lockType the lockType to set
     */
    public void setLockType(int lockType) {
        this.mLockType = lockType;
    }

    /**
     * @return the lockTimes
     */
    public long getLockTimes() {
        return mLockTimes;
    }

    /**
     * @param lockTimes the lockTimes to set
     */
    public void setLockTimes(long lockTimes) {
        this.mLockTimes = lockTimes;
    }

    /**
     * @return the openTimes
     */
    public long getOpenTimes() {
        return mOpenTimes;
    }

    /**
     * @param openTimes the openTimes to set
     */
    public void setOpenTimes(long openTimes) {
        this.mOpenTimes = openTimes;
    }

    /**
     * @return the addLockTime
     */
    public long getAddLockTime() {
        return mAddLockTime;
    }

    /**
     * @param addLockTime the addLockTime to set
     */
    public void setAddLockTime(long addLockTime) {
        this.mAddLockTime = addLockTime;
    }

    public int getIsValid() {
        return mIsValid;
    }

    public void setIsValid(int isvalid) {
        this.mIsValid = isvalid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor: id, package, lock type, lock times, open
     * times, add-lock time, valid flag. The flag argument is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeLong(mAppId);
        dest.writeString(mPkgName);
        dest.writeInt(mLockType);
        dest.writeLong(mLockTimes);
        dest.writeLong(mOpenTimes);
        dest.writeLong(mAddLockTime);
        dest.writeInt(mIsValid);
    }

}
