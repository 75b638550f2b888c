/*
 * Parcelable description of one HTTP call passed between processes. It holds the target URL,
 * optional body pieces, headers, form params, an allowed network-type mask and Binder callbacks
 * for the outcome and for progress. Setters return this so calls can be chained. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, because the creator
 * rebuilds the object by position. DSHttpScheduler turns it into an OkHttp request tagged with
 * requestId.
 */
package com.baidu.dscoreservice.network.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DSHttpRequest implements Parcelable {
    // -- Ids -- //
    private String requestId;
    // -- Connection -- //
    private String url;
    /**
     * When this is non-null, the response body is saved to a file whose path is derived from this
     * key, instead of being returned as text.
     */
    private String downloadKey;
    private String filePath;
    private Pair textBody;
    private byte[] bodyBytes;
    private HashMap headers;
    private HashMap params;
    // -- Scheduled -- //
    private int netTypeMask;
    // -- Interaction -- //
    private ICallBack callBack;
    private ProgressListener progressListener;

    /**
     * A fresh UUID gives each request a unique tag. The Parcel constructor restores the sender's
     * id instead, so both processes refer to the call by the same value.
     */
    public DSHttpRequest() {
        requestId = UUID.randomUUID().toString();
        headers = new HashMap();
        params = new HashMap();
        // default mask of allowed network types
        netTypeMask = 4094;
    }

    public DSHttpRequest(Parcel in) {
        requestId = in.readString();
        setUrl(in.readString());
        setDownloadKey(in.readString());
        setFilePath(in.readString());
        // Reads the two strings in write order. A null body also drops the content type and leaves
        // textBody null.
        setTextBody(in.readString(), in.readString());
        int numberOfBytes = in.readInt();
        // The writer puts -1 for a missing or empty array, so only a positive count allocates a
        // buffer. readByteArray needs a buffer of exactly the written length.
        if (numberOfBytes > 0) {
            bodyBytes = new byte[numberOfBytes];
            in.readByteArray(bodyBytes);
            setBodyBytes(bodyBytes);
        }
        //FIXME: Only HashMap is supported now.
        setHeaders(in.readHashMap(HashMap.class.getClassLoader()));
        setParams(in.readHashMap(HashMap.class.getClassLoader()));
        setNetTypeMask(in.readInt());
        // CallBackStub.asInterface turns a null binder into a null callback, a same-process binder
        // into the local object and any other binder into a proxy.
        setCallBack(CallBackStub.asInterface(in.readStrongBinder()));
        setProgressListener(ProgressListenerStub.asInterface(in.readStrongBinder()));
    }

    public static final Parcelable.Creator CREATOR = new DSHttpRequestCreator();

    // -- Builder part -- //
    public DSHttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * A null body is ignored rather than clearing a text body that was set earlier.
     */
    public DSHttpRequest setTextBody(String body, String contentType) {
        if (body != null)
            this.textBody = new Pair(body, contentType);
        return this;
    }

    public DSHttpRequest setBodyBytes(byte[] body) {
        this.bodyBytes = body;
        return this;
    }

    public DSHttpRequest setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
        return this;
    }

    public DSHttpRequest setFilePath(String path) {
        this.filePath = path;
        return this;
    }

    public DSHttpRequest setHeaders(HashMap headers) {
        this.headers = headers;
        return this;
    }

    public DSHttpRequest setParams(HashMap params) {
        this.params = params;
        return this;
    }

    public DSHttpRequest setNetTypeMask(int allowedNetType) {
        this.netTypeMask = allowedNetType;
        return this;
    }

    public DSHttpRequest setCallBack(ICallBack callback) {
        this.callBack = callback;
        return this;
    }

    public DSHttpRequest setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    // -- Getters -- //
    public String getRequestId() {
        return this.requestId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDownloadKey() {
        return this.downloadKey;
    }
    public String getFilePath() {
        return this.filePath;
    }

    public Pair getTextBody() {
        return this.textBody;
    }

    public byte[] getBodyBytes() {
        return this.bodyBytes;
    }

    public Map getParams() {
        return this.params;
    }

    public Map getHeaders() {
        return this.headers;
    }

    public int getNetTypeMask() {
        return netTypeMask;
    }

    public ICallBack getCallBack() {
        return callBack;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(requestId);
        out.writeString(url);
        out.writeString(downloadKey);
        out.writeString(filePath);
        // Two strings are written even when there is no body, as nulls, so the reader's reads by
        // position stay aligned.
        if (textBody != null) {
            out.writeString((String)textBody.first);
            out.writeString((String)textBody.second);
        } else {
            out.writeString(null);
            out.writeString(null);
        }
        // An empty array is written the same way as a null one, as -1 with no bytes, so it arrives
        // as null.
        if (bodyBytes != null && bodyBytes.length > 0) {
            out.writeInt(bodyBytes.length);
            out.writeByteArray(bodyBytes);
        } else {
            out.writeInt(-1);
        }
        //FIXME: Only HashMap is supported now
        out.writeMap(headers);
        out.writeMap(params);
        out.writeInt(netTypeMask);
        // Callbacks travel as Binder objects, so calls made by the receiving process reach the
        // sender's implementation.
        out.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
        out.writeStrongBinder(progressListener != null ? progressListener.asBinder() : null);
    }
}
