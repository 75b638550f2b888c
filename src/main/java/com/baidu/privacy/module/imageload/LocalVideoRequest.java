/*
 * Request for a thumbnail frame of a local video file. It is equal to another only with the same
 * width, height and path, and its string form joins width, height and path.
 */
package com.baidu.privacy.module.imageload;

public class LocalVideoRequest extends ImageRequest {
	final ImageResizer imageLoader;
	
	protected LocalVideoRequest(ImageResizer loader) {
		super(loader);
		this.imageLoader = loader;
	}

	@Override
	public String toString() {
		return String.format("loc_vdo:%d_%d_%s", width, height, path);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			if (obj instanceof LocalVideoRequest) {
				LocalVideoRequest other = (LocalVideoRequest)obj;
				return path.equals(other.path);
			}
		}
		return false;
	}
}
