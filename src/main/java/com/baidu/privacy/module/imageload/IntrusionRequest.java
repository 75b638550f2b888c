/*
 * Request for an intrusion record's thumbnail by database id. Equality adds an id match to the
 * base width and height check, and the string form joins width, height and id.
 */
package com.baidu.privacy.module.imageload;

public class IntrusionRequest extends ImageRequest {
	final ImageResizer imageLoader;
	
	protected IntrusionRequest(ImageResizer loader) {
		super(loader);
		imageLoader = loader;
	}

	@Override
	public String toString() {
		return String.format("intrusion:%d_%d_%d", width, height, mediaId);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			if (obj instanceof IntrusionRequest) {
				IntrusionRequest other = (IntrusionRequest)obj;
				return mediaId == other.mediaId;
			}
		}
		return false;
	}
}
