/*
 * A Parcelable bag of command arguments. Numeric fields default to -1 and strings to "", so an
 * unset field can be told apart. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: package, uid, appId, listener, confType, status, then the four
 * strings. Changing one without the other shifts every later field.
 */
package com.baidu.privacy.module.miguanservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.privacy.module.applock.modal.provider.AppLockTableChangeListener;

public class MiguanServiceCommandParameter implements Parcelable {

    public static Parcelable.Creator CREATOR = new CommandParameterCreator();

    private String packageName = "";        //包名
    private int uid = -1;
    private int appId = -1;
    private AppLockTableChangeListener appInfo = null;
    private int confType = -1;
    private int status = -1;

    private String strValue = "";
    private String strKey = "";
    private String strPayload = "";
    private String strExtra = "";

    public MiguanServiceCommandParameter() {
    }

    MiguanServiceCommandParameter(Parcel in) {
        packageName = in.readString();
        uid = in.readInt();
        appId = in.readInt();
        // readValue needs the listener's class loader to rebuild whatever writeValue stored.
        appInfo = (AppLockTableChangeListener) in.readValue(AppLockTableChangeListener.class.getClassLoader());
        confType = in.readInt();
        status = in.readInt();
        strValue = in.readString();
        strKey = in.readString();
        strPayload = in.readString();
        strExtra = in.readString();

    }

    public int getAppId() {
        return appId;
    }

    public int getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getStrValue() {
        return strValue;
    }

    public int getStatus() {
        return status;
    }

    public String getStrPayload() {
        return strPayload;
    }

    public String getStrKey() {
        return strKey;
    }

    public void setAppId(int curAppId) {
        appId = curAppId;
    }

    public void setUid(int curUid) {
        uid = curUid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getConfType() {
        return confType;
    }

    public AppLockTableChangeListener getAppInfo() {
        return appInfo;
    }

    /**
     * These delegate to Object, so two parameters are equal only if they are the same instance.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String getStrExtra() {
        return strExtra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeString accepts null, so a null set through setPackageName arrives as null rather
        // than the "" default.
        out.writeString(packageName);
        out.writeInt(uid);
        out.writeInt(appId);
        out.writeValue(appInfo);
        out.writeInt(confType);
        out.writeInt(status);
        out.writeString(strValue);
        out.writeString(strKey);
        out.writeString(strPayload);
        out.writeString(strExtra);
    }
}
