package com.baidu.bair.ext.svc.request;

/**
 * Outcome of one request. code: 0 invalid, 1 ok, 2 cancelled, 4 network type not allowed,
 * 8 timeout, 16 network error, 32 HTTP status of 400 or more, 64 local IO error, 128 expired,
 * 256 not added. contentType carries the request id.
 */
public class HttpResponse {
    public int code;
    public String message;
    public byte[] body;
    public String contentType;
    public boolean cached;

    public byte[] getBody() {
        return body;
    }
}
