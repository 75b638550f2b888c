/*
 * Wraps a java.net.URI parsed from a string; a syntax error is printed and leaves uri null, so
 * getUriString and getUri then both return null.
 */
package com.baidu.channel;

import java.net.URI;
import java.net.URISyntaxException;

public final class ParsedUri {
	
	private final URI uri;
	private final ProtocolType protocol = ProtocolType.PROTOCOL_TYPE_NULL;
	
	public ParsedUri(String uriStr) {
		URI tmp = null;

		try {
			tmp = new URI(uriStr);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		this.uri = tmp;
	}
	
	public URI getUri(){
		return uri;
	}
	
	public String getUriString(){
		return uri == null ? null : uri.toString();
	}

}
