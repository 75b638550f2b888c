/*
 * Request for a safe-box image or video thumbnail by database id. It is equal to another only with
 * the same width, height and id, and its string form joins all three.
 */
package com.baidu.privacy.module.imageload;

public class PrivacyRequest extends ImageRequest {
	final ImageResizer imageLoader;
	
	protected PrivacyRequest(ImageResizer loader) {
		super(loader);
		imageLoader = loader;
	}

	@Override
	public String toString() {
		return String.format("privacy:%d_%d_%d", width, height, mediaId);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			if (obj instanceof PrivacyRequest) {
				PrivacyRequest other = (PrivacyRequest)obj;
				return mediaId == other.mediaId;
			}
		}
		return false;
	}
}
