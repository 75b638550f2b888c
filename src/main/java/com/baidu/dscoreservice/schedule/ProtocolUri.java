/*
 * Parses a string with java.net.URI and keeps a null URI when the string is malformed. Both
 * accessors then return null instead of throwing, so callers test getScheme for null.
 */
package com.baidu.dscoreservice.schedule;

import java.net.URI;
import java.net.URISyntaxException;

public class ProtocolUri {
    private URI uri;

    public ProtocolUri(String urlstr) {
        try {
            uri = new URI(urlstr);
        } catch(URISyntaxException e) {
            e.printStackTrace();
            uri = null;
        }
    }

    public String getScheme() {
        return uri == null? null: uri.getScheme();
    }

    public String toUriString() {
        return uri == null? null: uri.toString();
    }
}
