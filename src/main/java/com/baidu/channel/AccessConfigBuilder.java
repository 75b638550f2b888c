/*
 * Fluent builder for AccessConfig: each setter stores one field and returns the builder so calls
 * can chain, and build() hands the builder to AccessConfig, which reads its package-private fields
 * directly.
 */
package com.baidu.channel;

public class AccessConfigBuilder {
	int type;
	int maxBytes;
	int timeout;
	boolean compress;
	int retries;
	int flags;
	boolean encrypt;
	String host;
	ChannelCodec resolver;

	/**
	 * compress, retries, flags and resolver have no setter in this class, so a builder used only
	 * through its setters passes these defaults on.
	 */
	public AccessConfigBuilder() {
		this.type = 2;
		this.maxBytes = 4094;
		this.timeout = 0;
		this.compress = false;
		this.retries = 0;
		this.flags = 0;
		this.encrypt = false;
		this.host = null;
		this.resolver = null;
	}

	public AccessConfigBuilder setType(int type) {
		this.type = type;
		return this;
	}

	public AccessConfigBuilder setMaxBytes(int maxBytes) {
		this.maxBytes = maxBytes;
		return this;
	}

	public AccessConfigBuilder setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public AccessConfigBuilder setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
		return this;
	}

	public AccessConfigBuilder setHost(String host) {
		this.host = host;
		return this;
	}

	public AccessConfig build() {
		return new AccessConfig(this);
	}
}
