/*
 * Request for a full safe-box image by database id. Equality adds an id match to the base width
 * and height check, and the string form carries only the id.
 */
package com.baidu.privacy.module.imageload;

public class PrivacyImageRequest extends ImageRequest {
	final ImageResizer imageLoader;
	
	protected PrivacyImageRequest(ImageResizer loader) {
		super(loader);
		imageLoader = loader;
	}

	@Override
	public String toString() {
		return String.format("privacy_image:%d", mediaId);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			if (obj instanceof PrivacyImageRequest) {
				PrivacyImageRequest other = (PrivacyImageRequest)obj;
				return mediaId == other.mediaId;
			}
		}
		return false;
	}
}
