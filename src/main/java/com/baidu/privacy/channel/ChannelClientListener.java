package com.baidu.privacy.channel;

public interface ChannelClientListener {
	public void onReady (String hostHeaderParameter);
	
	public void onProgress (String uri, int totalLengthInBytes, long speedInByteOfSecond);
	
	public void onFailure (String uri, int errorCode, String errorMessage) ;
	
	public void onRetry (String uri, int errorCode, String message) ;
	
	public void onMessage (String uri, int responseCode, String httpResponse);
}
