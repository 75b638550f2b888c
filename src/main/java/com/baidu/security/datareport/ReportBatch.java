package com.baidu.security.datareport;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one upload packet: a device-information object that is filled in once at construction,
 * and an events object that maps each event type to a JSON array of event objects. A running byte
 * count is kept beside each one. This lets the packet builder test whether another event would
 * exceed a limit without serializing the whole batch again. The constructor reads its context from
 * DataReportManager.
 */
class ReportBatch {
    /**
     * Index 0 holds device info and index 1 holds events; sizes uses the same indices for their
     * serialized byte lengths.
     */
    private JSONObject[] payloads = {new JSONObject(), new JSONObject()};
    private int[] sizes = {0, 0};

    public ReportBatch() {
        fillDeviceInfo();
        initEventSize();
    }

    private void fillDeviceInfo() {
        Context context = DataReportManager.getInstance().getContext();

        String deviceId = null;
        String versionCode = null;
        String versionModel = null;
        String phoneBrand = null;
        String languageCode = null;
        String regionCode = null;
        String versionName = null;
        String deviceNum = null;
        String deviceNumFrom = null;
        String channel = null;
        String netType = null;
        String screenSize = null;
        int productId = 0;
        String primaryOAID = null;
        int programLevel = 0;
        boolean sdCardMounted;
        String imsi = null;
        String macAddress = null;
        String secondaryOAID = null;
        String imeiMd5 = null;

        // Each value is fetched on its own. The puts below replace any null with an empty string,
        // so each key is still written.
        deviceId = DeviceInfo.getUniqueId(context);
        versionCode = DeviceInfo.getOsVersion();
        versionModel = DeviceInfo.getDeviceModel();
        phoneBrand = DeviceInfo.getManufacturer();
        languageCode = DeviceInfo.getLanguage();
        regionCode = DeviceInfo.getCountry();
        versionName = DeviceInfo.getVersionName(context);
        deviceNum = DeviceInfo.getDeviceId(context);
        deviceNumFrom = DeviceInfo.getEmptyValue(context);
        channel = DeviceInfo.getChannelNumber(context);
        netType = DeviceInfo.getSimOperator(context);
        screenSize = DeviceInfo.getScreenResolution(context);
        productId = DeviceInfo.getProductionId(context);
        primaryOAID = DeviceInfo.getImei(context);
        programLevel = DeviceInfo.getSdkProductId();
        sdCardMounted = DeviceInfo.isExternalStorageMounted();
        imsi = DeviceInfo.getImsi(context);
        macAddress = DeviceInfo.getMacAddress(context);
        secondaryOAID = DeviceInfo.getAndroidId(context);
        imeiMd5 = DeviceInfo.getMmcId(context);

        try {
            payloads[0].put("1", deviceId == null ? "" : deviceId);
            payloads[0].put("2", versionCode == null ? "" : versionCode);
            payloads[0].put("3", versionModel == null ? "" : versionModel);
            payloads[0].put("4", phoneBrand == null ? "" : phoneBrand);
            payloads[0].put("5", languageCode == null ? "" : languageCode);
            payloads[0].put("6", regionCode == null ? "" : regionCode);
            payloads[0].put("7", versionName == null ? "" : versionName);
            payloads[0].put("8", deviceNum == null ? "" : deviceNum);
            payloads[0].put("9", deviceNumFrom == null ? "" : deviceNumFrom);
            payloads[0].put("10", channel == null ? "" : channel);
            payloads[0].put("11", netType == null ? "" : netType);
            payloads[0].put("12", screenSize == null ? "" : screenSize);
            payloads[0].put("13", productId);
            payloads[0].put("14", 401);
            payloads[0].put("15", primaryOAID == null ? "" : primaryOAID);
            // Stored as a string, unlike key 13, which is stored as a number.
            payloads[0].put("16", String.valueOf(programLevel));
            payloads[0].put("17", sdCardMounted ? "1" : "0");
            payloads[0].put("18", imsi == null ? "" : imsi);
            payloads[0].put("19", macAddress == null ? "" : macAddress);
            payloads[0].put("20", secondaryOAID == null ? "" : secondaryOAID);
            payloads[0].put("21", imeiMd5 == null ? "" : imeiMd5);
        } catch (JSONException e1) {
            e1.printStackTrace();
            // If a put fails, sizes[0] stays 0 and the device object may be only partly filled.
            return;
        }

        // This is the byte length of the serialized device object, measured with the platform
        // default charset.
        sizes[0] = payloads[0].toString().getBytes().length;
    }

    private void initEventSize() {
        // An empty JSONObject serializes as {}, which is 2 bytes.
        sizes[1] = 2;
    }

    public String getDeviceInfoJson() {
        return payloads[0].toString();
    }

    public int getDeviceInfoSize() {
        return sizes[0];
    }

    public String getEventsJson() {
        return payloads[1].toString();
    }

    public int getEventsSize() {
        return sizes[1];
    }

    /**
     * Keeps sizes[1] equal to the serialized length of payloads[1] by adding exactly the bytes
     * each insertion contributes, as long as type and json need no escaping.
     */
    public void addEvent(String type, JSONObject json) {
        JSONArray array = (JSONArray) payloads[1].opt(type);
        if (array == null) {
            if (payloads[1].length() > 0) {
                // A comma separates the new key from the previous member.
                sizes[1]++;
            }
            // Example: the first event of type ab with body {"x":1} adds 2+2+1+2 = 7 for "ab":[]
            // and then 7 for the body. The size goes from 2 to 16, which matches {"ab":[{"x":1}]}.
            sizes[1] += type.getBytes().length + 2 // "t"
                    + 1 // :
                    + 2; // []
            array = new JSONArray();
            try {
                payloads[1].put(type, array);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            // The array already exists, so only one comma is added before the new element.
            sizes[1]++; // ,
        }
        sizes[1] += json.toString().getBytes().length;
        array.put(json);
    }

    /**
     * Repeats addEvent's arithmetic without changing any state, and returns the size the events
     * part would have after adding this event.
     */
    public int sizeWithEvent(String type, JSONObject json) {
        int size = sizes[1];
        JSONArray array = (JSONArray) payloads[1].opt(type);
        if (array == null) {
            if (payloads[1].length() > 0) {
                size++;
            }
            size += type.getBytes().length + 2 + 1 + 2;
        } else {
            size++;
        }
        size += json.toString().getBytes().length;
        return size;
    }

    /**
     * True once any type key exists. A key is stored together with an array that receives an
     * element in the same call.
     */
    public boolean hasEvents() {
        return payloads[1].length() != 0;
    }

    /**
     * Sums the element counts over all type arrays. For example, two events of type a and one of
     * type b give 3.
     */
    public int countEvents() {
        int count = 0;
        Iterator keys = payloads[1].keys();
        while (keys.hasNext()) {
            Object key = keys.next();
            JSONArray array = (JSONArray) payloads[1].opt((String) key);
            if (null != array) {
                count += array.length();
            }
        }
        return count;
    }
}
