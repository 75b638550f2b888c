/*
 * parseUri hands the string to ParsedUri and reads none of the fields below.
 */
package com.baidu.channel;

public class UriFactory {

	private ProtocolType protocol = ProtocolType.PROTOCOL_TYPE_NULL;
	private String host = "";
	private int port = -1;
	private String path = "";
	private String query = "";
	private String fragment = "";

	public ParsedUri parseUri(String uriStr) {
		return new ParsedUri(uriStr);
	}

}
