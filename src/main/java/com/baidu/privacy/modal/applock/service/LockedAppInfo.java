/*
 * Holds the state of one locked app (lock type, times, failure count, flags) and carries it across
 * process boundaries as a Parcelable. The Parcel constructor must read fields in the same order
 * and types that writeToParcel writes them: long, String, int, long, long, long, int. If one side
 * changes and the other does not, every later field is misread.
 */
package com.baidu.privacy.modal.applock.service;

import android.os.Parcel;
import android.os.Parcelable;

public class LockedAppInfo implements Parcelable {

    private long appId = 0;
    private String packageName = "";
    private int lockType = 0;
    private long lockTime = 0;
    private long failCount = 0;
    private long unlockTime = 0;
    private int flags = 0;


    public LockedAppInfo() {
        super();
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it.
     */
    LockedAppInfo(Parcel in) {
        appId = in.readLong();
        packageName = in.readString();
        lockType = in.readInt();
        lockTime = in.readLong();
        failCount = in.readLong();
        unlockTime = in.readLong();
        flags = in.readInt();
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public long getLockTime() {
        return lockTime;
    }

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    public long getFailCount() {
        return failCount;
    }

    public void setFailCount(long failCount) {
        this.failCount = failCount;
    }

    /**
     * Pre-increments, so it returns the new count: a count of 2 becomes 3 and 3 is returned.
     */
    public long incrementFailCount() {
        return ++ failCount;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appId);
        dest.writeString(packageName);
        dest.writeInt(lockType);
        dest.writeLong(lockTime);
        dest.writeLong(failCount);
        dest.writeLong(unlockTime);
        // The parameter named flags shadows the field, so this.flags is needed; the write-flags
        // argument itself is not stored.
        dest.writeInt(this.flags);
    }

    /**
     * The platform looks up a static field named CREATOR to rebuild instances from a Parcel.
     */
    public static Parcelable.Creator CREATOR = new LockedAppInfoCreator();
}
