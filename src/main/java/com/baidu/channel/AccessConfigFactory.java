/*
 * Two presets over AccessConfigBuilder: createAccessConfig sets a host and turns encryption on,
 * while createDefaultAccessConfig leaves host null and encryption off; both pass backoff through
 * as the timeout.
 */
package com.baidu.channel;

public class AccessConfigFactory {

	public static AccessConfig createAccessConfig(int accessType,
			String host, int backoff, int maxSize) {
		return new AccessConfigBuilder()
				.setType(accessType)
				.setTimeout(backoff)
				.setEncrypt(true)
				.setHost(host)
				.setMaxBytes(maxSize).build();
	}
	
	public static AccessConfig createDefaultAccessConfig(int nett, int backoff, int maxSize) {
		return new AccessConfigBuilder()
				.setType(nett)
				.setEncrypt(false)
				.setTimeout(backoff)
				.setMaxBytes(maxSize).build();
	}
}
