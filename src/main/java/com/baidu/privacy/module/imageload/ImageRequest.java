/*
 * Describes one image to load: where it comes from (a file path or a database id), the requested
 * width and height, and the ImageResizer that decodes it.
 */
package com.baidu.privacy.module.imageload;

public class ImageRequest {
	public String path;
	public int width;
	public int height;
	public long mediaId;
	final ImageResizer loader;
	
	protected ImageRequest(ImageResizer loader) {
		this.loader = loader;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		
		if (this == obj)
			return true;
		
		if (obj instanceof ImageRequest) {
			ImageRequest other = (ImageRequest)obj;
			return width == other.width && height == other.height;
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the way Long.hashCode does, then mixes in path, width
		// and height using the usual multiplier of 31.
		int result = (int) (mediaId^(mediaId>>>32)); 
		result = 31 * result + path.hashCode();
		result = 31 * result + width;
		result = 31 * result + height;
		return result;
	}
	
}
