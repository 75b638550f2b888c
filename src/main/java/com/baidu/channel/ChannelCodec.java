/*
 * Converts a string into the bytes or string that is sent; the callers here pass null.
 */
package com.baidu.channel;

public interface ChannelCodec {

	public abstract byte[] toBytes(String properties);

	public abstract String encodeString(String properties);
}
