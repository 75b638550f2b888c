/*
 * Singleton that sends one stat record through the framework's Bpc manager. It writes the two ids,
 * four config strings and the data into a parcel, then submits the parcel as a type-2 request with
 * 2 attempts.
 */
package com.baidu.bair.impl.svc.framework.stat;

import android.os.Parcel;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

public class StatReporter {
	private static StatReporter instance = new StatReporter();

	public static StatReporter getInstance() {
		return instance;
	}

	private StatReporter() {
	}

	public void report(int id, int subid, Identifier config, String data) {
		BpcRequest request = new BpcRequest();
		Parcel out = Parcel.obtain();
		out.writeInt(id);
		out.writeInt(subid);
		// config must not be null. The write order, two ints then five strings, is the layout any
		// reader of this parcel has to follow.
		out.writeString(config.getSoftId());
		out.writeString(config.getSoftVersion());
		out.writeString(config.getAppLang());
		out.writeString(config.getSupplyId());
		out.writeString(data);
		// Rewinds the parcel so it is read from its beginning.
		out.setDataPosition(0);
		request.setParcel(out);
		request.setType(2);
		request.setAttempts(2);
		ServiceFramework.getInstance().getBpcManager().submit(request);
	}
}
