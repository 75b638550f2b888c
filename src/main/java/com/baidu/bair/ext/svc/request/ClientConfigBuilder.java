package com.baidu.bair.ext.svc.request;

import android.util.Pair;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.UUID;

/**
 * One HTTP request. label is the remote url; url the local path a download is saved to; path the
 * file an upload sends; payload the body a post sends. bufferSize is the mask of network types the
 * request may use. A request expires timeoutMillis after startTime; expiry delays its start, and
 * the tag is the subject DN the server certificate must carry.
 */
public class ClientConfigBuilder {
    private String requestId = UUID.randomUUID().toString();
    private String label;
    private String url;
    private String path;
    private byte[] payload;
    private Pair credentials;
    private HashMap headers;
    private HashMap queryParams;
    private int bufferSize;
    private long timeoutMillis = 24 * 3600 * 1000L;
    private boolean verbose;
    private KeyStore keyStore;
    private String keyStorePassword;
    private KeyStore trustStore;
    private long startTime = System.currentTimeMillis();
    private boolean forceRefresh;
    private int retryCount;
    private long expiry;
    private boolean gzip;
    private long delay;
    private String tag;
    private ResponseListener listener;
    private ProgressCallback callback;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public Pair getCredentials() {
        return credentials;
    }

    /**
     * Two nulls leave the request without credentials.
     */
    public void setCredentials(String user, String password) {
        credentials = (user == null && password == null) ? null : new Pair(user, password);
    }

    public HashMap getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap headers) {
        this.headers = headers;
    }

    public void addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap();
        }
        headers.put(name, value);
    }

    public HashMap getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(HashMap queryParams) {
        this.queryParams = queryParams;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public void setKeyStore(KeyStore keyStore, String password) {
        this.keyStore = keyStore;
        this.keyStorePassword = password;
    }

    public KeyStore getTrustStore() {
        return trustStore;
    }

    public void setTrustStore(KeyStore trustStore) {
        this.trustStore = trustStore;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public ProgressCallback getCallback() {
        return callback;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }
}
