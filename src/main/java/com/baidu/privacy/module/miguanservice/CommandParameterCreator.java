/*
 * Rebuilds MiguanServiceCommandParameter objects from a Parcel through that class's Parcel
 * constructor and makes typed arrays of them. The raw Parcelable.Creator methods forward to the
 * typed ones.
 */
package com.baidu.privacy.module.miguanservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  参数创建
 */
final class CommandParameterCreator
		implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newParameterArray(size);
	}

	public MiguanServiceCommandParameter fromParcel(
			Parcel parcel) {
		return new MiguanServiceCommandParameter(parcel);
	}

	public MiguanServiceCommandParameter[] newParameterArray(
			int size) {
		return new MiguanServiceCommandParameter[size];
	}

}
