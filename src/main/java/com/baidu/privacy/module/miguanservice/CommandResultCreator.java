/*
 * Rebuilds MiguanServiceCommandResult objects from a Parcel through that class's Parcel
 * constructor and makes typed arrays of them. The raw Parcelable.Creator methods forward to the
 * typed ones.
 */
package com.baidu.privacy.module.miguanservice;

import android.os.Parcel;
import android.os.Parcelable;

final class CommandResultCreator
		implements Parcelable.Creator {
	

	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newResultArray(size);
	}

	public MiguanServiceCommandResult fromParcel(
			Parcel parcel) {
		return new MiguanServiceCommandResult(parcel);
	}

	public MiguanServiceCommandResult[] newResultArray(
			int size) {
		return new MiguanServiceCommandResult[size];
	}

}
