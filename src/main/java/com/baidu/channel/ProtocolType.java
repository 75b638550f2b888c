/*
 * The protocol kinds; PROTOCOL_TYPE_NULL is the starting value in ParsedUri and UriFactory.
 */
package com.baidu.channel;

public enum ProtocolType {
	
	PROTOCOL_TYPE_NULL,
	PROTOCOL_TYPE_DB,
	PROTOCOL_TYPE_ADS,
	PROTOCOL_TYPE_NET_HTTP,
	PROTOCOL_TYPE_NET_TCP;
	
}
