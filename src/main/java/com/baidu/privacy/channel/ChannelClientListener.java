package com.baidu.privacy.channel;

/**
 * Callbacks that ChannelManager passes on from the channel layer for a request named by its uri;
 * onMessage carries an HTTP status code and the response body text.
 */
public interface ChannelClientListener {
	public void onStart (String uri);
	
	public void onProgress (String uri, int totalLengthInBytes, long speedInByteOfSecond);
	
	public void onResult (String uri, int errorCode, String errorMessage) ;
	
	public void onFailure (String uri, int errorCode, String message) ;
	
	public void onMessage (String uri, int responseCode, String httpResponse);
}
