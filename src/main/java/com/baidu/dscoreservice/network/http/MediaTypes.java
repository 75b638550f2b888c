package com.baidu.dscoreservice.network.http;

import com.baidu.dscoreservice.network.http.b.ai;

/**
 * Media Types used for request bodies
 */
public class MediaTypes {
    public static final ai MARKDOWN = ai.a("text/x-markdown; charset=utf-8");
    public static final ai PLAIN_TEXT = ai.a("text/plain; charset=utf-8");
    public static final ai XML = ai.a("text/xml; charset=utf-8");
    public static final ai JSON = ai.a("text/json; charset=utf-8");
    public static final ai HTML = ai.a("text/html; charset=utf-8");
    public static final ai OCTET_STREAM = ai.a("application/octet-stream; charset=utf-8");
}
