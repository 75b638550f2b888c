package com.baidu.bair.impl.info;

import android.content.Context;
import android.os.Build;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.impl.svc.userknrl.bytecodec.LittleEndianCodec;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The JSON header that goes in front of every body sent to the server, and the packet format:
 * gzip of [header length, 4 bytes little-endian][header][body].
 */
public class ReportPayload {
    private final JSONObject header = new JSONObject();

    public ReportPayload(String serviceId) {
        put("svc", serviceId);
    }

    /**
     * The sender's identity and the request id.
     */
    public void fillCommonFields(Context context, Identifier identifier, String requestId) {
        if (identifier != null) {
            put("id", identifier.getSoftId());
            put("ver", identifier.getSoftVersion());
            put("al", identifier.getAppLang());
            put("sid", identifier.getSupplyId());
        }
        put("rid", requestId);
        put("pkg", context == null ? null : context.getPackageName());
        put("os", Build.VERSION.RELEASE);
        put("model", Build.MODEL);
    }

    public String toJsonString() {
        return header.toString();
    }

    private void put(String key, Object value) {
        try {
            header.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the send time "t" (ms) to a header; a header that is no JSON stays as it is.
     */
    public static String addTimestamp(String headerText) {
        try {
            return new JSONObject(headerText).put("t", System.currentTimeMillis()).toString();
        } catch (JSONException e) {
            return headerText;
        }
    }

    public static byte[] packData(byte[] header, byte[] body) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(LittleEndianCodec.toLittleEndianBytes(header.length));
            gzip.write(header);
            gzip.write(body);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The body of a packet made by packData.
     */
    public static byte[] unpackData(byte[] packet) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(packet));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] data = out.toByteArray();
        if (data.length < 4) {
            throw new IOException("packet too short");
        }
        int headerLength = LittleEndianCodec.readLittleEndianInt(data, 0);
        if (headerLength < 0 || 4 + headerLength > data.length) {
            throw new IOException("bad header length " + headerLength);
        }
        byte[] body = new byte[data.length - 4 - headerLength];
        System.arraycopy(data, 4 + headerLength, body, 0, body.length);
        return body;
    }
}
