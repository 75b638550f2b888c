/*
 * Parsed media types for request bodies. DSHttpScheduler uses OCTET_STREAM for byte and file
 * bodies and as the fallback when a text body's content type cannot be parsed.
 */
package com.baidu.dscoreservice.network.http;

import com.squareup.okhttp.MediaType;

/**
 * Media Types used for request bodies
 */
public class MediaTypes {
    public static final MediaType MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType PLAIN_TEXT = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType XML = MediaType.parse("text/xml; charset=utf-8");
    public static final MediaType JSON = MediaType.parse("text/json; charset=utf-8");
    public static final MediaType HTML = MediaType.parse("text/html; charset=utf-8");
    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream; charset=utf-8");
}
