package com.baidu.privacy.module.miguanservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.privacy.module.applock.modal.LockedAppInfo;

import java.util.List;

/**
 * Result of a MiguanService command: a result code (1 done, 0 not done) and, for a query, the
 * locked apps found.
 */
public class MiguanServiceCommandResult implements Parcelable {

    public static Parcelable.Creator CREATOR = new CommandResultCreator();

    private int resultCode = -1;
    private List appInfos = null;

    public MiguanServiceCommandResult() {
    }

    MiguanServiceCommandResult(Parcel in) {
        resultCode = in.readInt();
        appInfos = in.readArrayList(LockedAppInfo.class.getClassLoader());
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setAppInfos(List appInfos) {
        this.appInfos = appInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(resultCode);
        out.writeList(appInfos);
    }
}
