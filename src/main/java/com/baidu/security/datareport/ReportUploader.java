package com.baidu.security.datareport;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one packet to the configured server as an octet-stream POST labelled gzip, and reads an
 * error code from the JSON reply. A null packet is ignored. A bad URL or a failed method setup is
 * logged, and the method returns normally. Connection failures, write failures and non-200
 * responses surface as IOException, so UploadTask keeps the packet for a later retry.
 */
class ReportUploader {
    public static void upload(ReportData pkt) throws IOException {
        if (pkt != null) {
            //connect
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(ReportConfig.getInstance().getServerUrl())
                        .openConnection();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return;
            }

            //set connection properties
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(ReportConfig.getInstance().getRequestTimeout());
            try {
                conn.setRequestMethod("POST");
            } catch (ProtocolException e) {
                e.printStackTrace();
                return;
            }
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Content-Encoding", "gzip");
            // The header carries the byte size of body, which is then written in full.
            conn.setRequestProperty("Content-Length", String.valueOf(pkt.body.size()));
            // Only packets of type 1 get the device, checksum and record-count headers.
            setHeadersByType(conn, pkt);

            //do it
            try {
                conn.connect();
            } catch (IOException e) {
                throw e;
            }

            //upload the data
            int code = -1;
            try {
                OutputStream out = conn.getOutputStream();
                out.write(pkt.body.toByteArray());
                out.flush();
                out.close();
                int respCode = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == respCode) {
                    // The code is read only on HTTP 200. Any other status becomes an IOException
                    // carrying the server's message.
                    code = readErrorCode(conn);
                } else {
                    throw new IOException(conn.getResponseMessage());
                }
            } catch (Throwable e) {
                conn.disconnect();
                throw e;
            }

            if (0 == code) {
                conn.disconnect();
            } else {
                conn.disconnect();
            }
        }
    }

    private static void setHeadersByType(HttpURLConnection conn, ReportData pkt) {
        switch (pkt.type) {
            case 1: {
                setDeviceHeaders(conn, pkt);
                break;
            }
            default:
                break;
        }
    }

    private static void setDeviceHeaders(final HttpURLConnection conn,
            final ReportData pkt) {
        // Null fields become empty header values instead of leaving the header out.
        conn.setRequestProperty("Device-ID", null != pkt.deviceId ? pkt.deviceId : "");
        conn.setRequestProperty("Digest-CRC32", null != pkt.checksum ? pkt.checksum : "");
        conn.setRequestProperty("Record-Count", null != pkt.recordCount ? pkt.recordCount : "");
    }

    private static int readErrorCode(final HttpURLConnection conn) throws IOException {
        int code = -1;

        // When the length is zero or unknown (-1), the code stays -1.
        if (conn.getContentLength() <= 0) {
            Log.i("datareport", "connection.getContentLength() <= 0");
        } else {
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[conn.getContentLength()];
            in.read(buffer);
            try {
                JSONObject json = new JSONObject(new String(buffer));
                // A reply of {"errcode":0} yields 0. Malformed JSON or a missing key is caught and
                // leaves the code at -1.
                code = json.getInt("errcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return code;
    }
}
