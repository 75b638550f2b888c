/*
 * Request for a full-size intrusion photo by database id. It is equal to another only when the
 * base width and height check passes and the ids match, and its name carries the id alone.
 */
package com.baidu.privacy.module.imageload;

public class IntrusionImageRequest extends ImageRequest {
	final ImageResizer imageLoader;
	
	protected IntrusionImageRequest(ImageResizer loader) {
		super(loader);
		imageLoader = loader;
	}

	@Override
	public String toString() {
		return String.format("intrusion_image:%d", mediaId);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			if (obj instanceof IntrusionImageRequest) {
				IntrusionImageRequest other = (IntrusionImageRequest)obj;
				return mediaId == other.mediaId;
			}
		}
		return false;
	}
}
