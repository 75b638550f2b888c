/*
 * Carries an SdkConfig across Parcels. writeToParcel writes debug, log level, log type, test mode,
 * enabled and base URL. The Parcel constructor reads them back in that same order into a new
 * SdkConfig, and CREATOR is how the framework reaches it.
 */
package com.baidu.bair.impl.svc;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.bair.ext.SdkConfig;

public class RuntimeParcelable implements Parcelable {
    public static final Creator CREATOR = new RuntimeParcelableCreator();
    private SdkConfig state;

    public RuntimeParcelable(SdkConfig state) {
        this.state = state;
    }

    public SdkConfig getState() {
        return this.state;
    }

    protected RuntimeParcelable(Parcel in) {
        // If no BairServiceImpl exists yet, getInstance(null) creates one with a null context.
        this.state = new SdkConfig(BairServiceImpl.getInstance(null).getContext());
        // writeValue stores a type tag with the Boolean, so readValue returns a Boolean here; a
        // null value would throw when unboxed.
        this.state.setDebug(Boolean.valueOf(((Boolean) in
                .readValue(Boolean.TYPE.getClassLoader()))
                .booleanValue()));
        this.state.setLogLevel(in.readInt());
        this.state.setLogType(in.readInt());

        this.state.setTestMode(Boolean.valueOf(((Boolean) in
                .readValue(Boolean.TYPE.getClassLoader()))
                .booleanValue()));
        this.state.setEnabled(Boolean.valueOf(((Boolean) in
                .readValue(Boolean.TYPE.getClassLoader()))
                .booleanValue()));
        // Last field, matching the last write in writeToParcel.
        this.state.setBaseUrl(in.readString());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly.
        dest.writeValue(this.state.isDebug());
        dest.writeInt(this.state.getLogLevel());
        dest.writeInt(this.state.getLogType());

        dest.writeValue(this.state.isTestMode());
        dest.writeValue(this.state.isEnabled());
        dest.writeString(this.state.getBaseUrl());
    }
}
