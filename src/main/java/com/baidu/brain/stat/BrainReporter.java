/*
 * Sends numeric or string key-value reports through one reporter per process. The singleton's
 * constructor reads the product name and channel once, so these must be set before the first
 * getInstance call; otherwise the reporter keeps whatever values, possibly null, they held then.
 */
package com.baidu.brain.stat;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.report.JsonReport;
import com.baidu.bair.ext.svc.report.ReportCallback;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicInteger;

public class BrainReporter {

	private ReportCallback sender;
	/**
	 * Shared by both report overloads and used only to number the debug output.
	 */
	private AtomicInteger counter = new AtomicInteger(0);
	private static volatile BrainReporter instance = null;

	private BrainReporter() {
		Identifier id = new Identifier("310", "1.1.0.360",
				ProductInfo.instance.getProductName(),
				AppInfo.instance.getChannel());
		sender = BairServiceFacade.getInstance().getRequestStore().createReporter(id);
	}

	public static BrainReporter getInstance() {
		if (instance == null) {
			synchronized (BrainReporter.class) {
				if (instance == null) {
					instance = new BrainReporter();
				}
			}
		}
		return instance;
	}

	/**
	 * Never throws, because every Throwable is swallowed; it returns this so calls can be chained.
	 */
	public BrainReporter report(int cmdID, int key, int value) {
		// Debug
		System.out.println("brain report: cmdid:" + cmdID + "key:" + key
				+ "count:" + counter.getAndIncrement());
		try {
			try {
				JsonReport json = new JsonReport(cmdID);
				json.putField(key, String.valueOf(value));
				sender.report(json, 4094);
			} catch (InvalidParameterException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
		return this;
	}

	/**
	 * Unlike the int overload, this one catches only InvalidParameterException, so other failures
	 * reach the caller.
	 */
	public void report(int cmdID, int key, String value) {
		// Debug
		System.out.println("brain report: cmdid:" + cmdID + "key" + key
				+ "count:" + counter.getAndIncrement());
		try {
			JsonReport json = new JsonReport(cmdID);
			json.putField(key, value);
			sender.report(json, 4094);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}
	}
}
