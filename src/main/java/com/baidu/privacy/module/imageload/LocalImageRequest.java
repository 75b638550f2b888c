/*
 * Request for an image file on local storage. Equality needs the base width and height check plus
 * equal paths, and the string form joins width, height and path.
 */
package com.baidu.privacy.module.imageload;

public class LocalImageRequest extends ImageRequest {
	final ImageResizer imageLoader;
	
	protected LocalImageRequest(ImageResizer loader) {
		super(loader);
		this.imageLoader = loader;
	}

	@Override
	public String toString() {
		return String.format("loc_img:%d_%d_%s", width, height, path);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			if (obj instanceof LocalImageRequest) {
				LocalImageRequest other = (LocalImageRequest)obj;
				return path.equals(other.path);
			}
		}
		return false;
	}
}
