/*
 * Builds the two JSON strings of a report: a header of device and app attributes under numeric
 * string keys, and a small event body. Device values come from DeviceInfo, with null replaced by
 * an empty string, so keys 1 through 12 are always present in the header.
 */
package com.baidu.privacy.app.info;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJson {
	
	/**
	 * Returns null only if a put throws JSONException. appChannel and channelNumb are stored as
	 * given; JSONObject.put with a null value removes the key, so keys 13 and 14 are left out when
	 * those arguments are null.
	 */
	public static String buildReport (Context context, String appChannel, String channelNumb) 
    {
        // {"1":"IMEI","2":"OS","3":"MODEL","4":"MANUFACTURER","5":"LANGUAGE","6":"COUNTRY","7":"APP_VERSION","8":"MAC","9":"IP","10":"CHANNEL_NUMBER","11":"NET","12":"PIXEL"}
    	JSONObject jsonHeader = new JSONObject();
        
        try {
        	jsonHeader.put("1", ObjectUtils.defaultIfNull (DeviceInfo.getImei (context.getApplicationContext()), ""));
			jsonHeader.put("2", ObjectUtils.defaultIfNull (DeviceInfo.getOsVersion(), ""));
			jsonHeader.put("3", ObjectUtils.defaultIfNull (DeviceInfo.getModel(), ""));
			jsonHeader.put("4", ObjectUtils.defaultIfNull (DeviceInfo.getManufacturer(), ""));
			jsonHeader.put("5", ObjectUtils.defaultIfNull (DeviceInfo.getLanguage(), ""));
			jsonHeader.put("6", ObjectUtils.defaultIfNull (DeviceInfo.getCountry(), ""));
			jsonHeader.put("7", ObjectUtils.defaultIfNull (DeviceInfo.getAppVersion(context.getApplicationContext()), ""));
			jsonHeader.put("8", ObjectUtils.defaultIfNull (DeviceInfo.getMacAddress(context.getApplicationContext()), ""));
			jsonHeader.put("9", ObjectUtils.defaultIfNull (DeviceInfo.getIpAddress(context.getApplicationContext()), ""));
            jsonHeader.put("10", ObjectUtils.defaultIfNull (DeviceInfo.getChannelNumber(context.getApplicationContext()), ""));
            jsonHeader.put("11", ObjectUtils.defaultIfNull (DeviceInfo.getSimOperator(context.getApplicationContext()), ""));
			jsonHeader.put("12", ObjectUtils.defaultIfNull (DeviceInfo.getScreenSize(context.getApplicationContext()), ""));
			jsonHeader.put("13", appChannel);
			jsonHeader.put("14", channelNumb);
		} 
        catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
        
        return jsonHeader.toString();
    }
	
	 /**
	  * Maps its arguments to the keys t, s and ex0; for example buildEvent(1, 2, "") gives
	  * {"t":1,"s":2,"ex0":""}. Unlike buildReport, a JSON error is only logged, and whatever
	  * object was built so far is still returned.
	  */
	 public static String buildEvent (int today, int yesterday, String domainString) {

		// {"t": 1, "s": 1, "ex0": ""}
		
		JSONObject jsonEvent = new JSONObject();
		try {
			jsonEvent.put("t", today);
		    jsonEvent.put("s", yesterday);
		    jsonEvent.put("ex0", domainString);

		} catch (JSONException e) {
		    e.printStackTrace();
		}

		return jsonEvent.toString();
	    }

}
