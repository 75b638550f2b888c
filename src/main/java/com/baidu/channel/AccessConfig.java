/*
 * Holds a codec and an AccessPolicy built from an AccessConfigBuilder, and is not changed after
 * construction; isEnabled, getMaxSize and getMinSize only read the policy, and ChannelCreator uses
 * isEnabled to choose the channel type.
 */
package com.baidu.channel;

import com.baidu.dscoreservice.schedule.AccessPolicy;

public class AccessConfig {

	private ChannelCodec resolver;
	private AccessPolicy accessPolicy;

	AccessConfig(AccessConfigBuilder builder) {

		this.resolver = builder.resolver;
		// The builder's values are read once here, so editing the builder after build() leaves
		// this config as it was.
		this.accessPolicy = new AccessPolicy(builder.type, builder.maxBytes,
				builder.timeout, builder.compress, builder.retries,
				builder.flags, builder.encrypt, builder.host);
	}

	public AccessPolicy getAccessPolicy() {
		return accessPolicy;
	}

	public ChannelCodec getResolver() {
		return resolver;
	}

	public boolean isEnabled() {
		return accessPolicy.isEnabled();
	}

	public int getMaxSize() {
		return accessPolicy.getMaxSize();
	}
	
	public int getMinSize() {
		return accessPolicy.getMinSize();
	}
}
