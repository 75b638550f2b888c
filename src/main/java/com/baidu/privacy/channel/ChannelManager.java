/*
 * Wraps the shared ChannelCenter to send encoded reports and to start or cancel download tasks,
 * and relays channel callbacks to one ChannelClientListener. The constructor registers a report
 * channel under a fixed key built from the channel string. checkUpdate builds a JSON header and
 * event body, packs them with PacketEncoder and sends them on that channel. startDownload creates
 * a per-download key in channelId that stopDownload later uses, so stopDownload relies on an
 * earlier successful startDownload.
 */
package com.baidu.privacy.channel;

import android.content.Context;

import com.baidu.channel.AccessConfigFactory;
import com.baidu.channel.ChannelCenter;
import com.baidu.channel.ChannelListener;
import com.baidu.channel.UriFactory;
import com.baidu.dscoreservice.schedule.ScheduleMessage;
import com.baidu.privacy.app.info.PacketEncoder;
import com.baidu.privacy.app.info.ReportJson;
import com.baidu.privacy.util.Logger;

public class ChannelManager implements ChannelListener {
	
	private static final String TAG = ChannelManager.class.getSimpleName();
		
	/**
	 * Used to reach ChannelCenter and passed to ReportJson when reports are built.
	 */
	private Context context = null;
	private ChannelCenter channelCenter = null;
	
	//
	// 数据上报Channel
	//
	private String channelId = null ;
	/**
	 * URI text parsed into the report channel at construction.
	 */
	private String channelData = null ;
	
	//
	// Callback
	//
	private ChannelClientListener listener = null;
	
	public ChannelManager (Context context, String channel) 
	{
		this.context = context;
		channelData = channel ;
		// The boolean result is not kept. With a null channel, initChannel returns before
		// channelCenter is set, so checkUpdate later logs an error and returns null.
		initChannel ();
	}
	
	private boolean initChannel ()
	{
		if (null == channelData) 
		{
			assert (false);
			return false ;
		}
		
        channelCenter = ChannelCenter.getInstance (context.getApplicationContext ());
        // init runs only on a ChannelCenter that is not yet initialized; later managers reuse the
        // shared instance as it is.
        if (!channelCenter.isInitialized()) {
            channelCenter.init((String) null);
        }
        
		boolean result = false ;
		
		// This fixed key is shared by checkUpdate and cancelDownload, which address the report
		// channel.
		result = ChannelCenter.getInstance (context.getApplicationContext ())
				 	.addChannel ("{E1B22946-1089-4779-9360-AB775C608759}",
                                    new UriFactory ().parseUri (channelData),
                                    AccessConfigFactory.createDefaultAccessConfig (2, 0, 4094));
        
		return result;
	}
	
	private boolean registerChannel (String appChannel,
			String channelId, int method)
	{
		boolean result = false ;
		
		channelCenter = ChannelCenter.getInstance (context.getApplicationContext ()) ;
		
        // The new key replaces any key from an earlier download; a null key means registration
        // failed.
        this.channelId = channelCenter.createChannelKey (
                new UriFactory().parseUri (appChannel),
                AccessConfigFactory.createAccessConfig (2,
                        channelId,
                        0,
                        method)
        );
        
        result = (this.channelId != null);
		
		return result ;
	}
	
	/**
	 * Holds one listener; a later call replaces the earlier one.
	 */
	public void setListener (ChannelClientListener listener)
	{
        this.listener = listener;
	}
	
	/**
	 * The channelId argument goes into the report as the channel number and method becomes the
	 * event's "s" value, while "t" is fixed at 1. Returns whatever sendBytes returns.
	 */
	public String checkUpdate(String appChannel, String channelId, int method, String eventString)
	{
		if (channelCenter == null) {
			assert(false);
			Logger.error(TAG, "checkUpdate mChannelCenter == null ...");
			return null;
		}

        String reportHeader = ReportJson.buildReport(context, appChannel, channelId);
        Logger.info(TAG, reportHeader);
        
        String reportBody = ReportJson.buildEvent (1, method, eventString) ;
        Logger.info (TAG, reportBody) ;
        
        byte[] dataToChannel = null ;
        PacketEncoder encoder = new PacketEncoder () ;
        // The packet is built only when cipher setup succeeds; otherwise dataToChannel stays null
        // and null is what gets passed to sendBytes.
        if (encoder.initCipher ())
        {
        	dataToChannel = encoder.buildPacket (reportHeader, reportBody) ;
        }
       
        return channelCenter.sendBytes ("{E1B22946-1089-4779-9360-AB775C608759}",
        							dataToChannel, this);
	}
	
	public boolean cancelDownload(String uri)
	{
		// Cancels on the report channel's fixed key, not on the download key.
		return channelCenter.cancelTask("{E1B22946-1089-4779-9360-AB775C608759}", uri);
	}
	
	public String startDownload (String appChannel,
                                 String signId,
                                 int accessMethod) {
		if (!registerChannel (appChannel, signId, accessMethod))
		{
			Logger.error (TAG, "client module: register download channel error...");
			return null ;
		}
		
        // Sends on the download key with no payload; this manager receives its callbacks.
        return channelCenter.sendString(channelId, (String) null, (ChannelListener) this);
	}
	
	public boolean stopDownload (String uri)
	{
		// Uses the key from the latest startDownload, which is null before any successful
		// registration.
		return channelCenter.cancelTask (channelId, uri);
	}
	
	/*** Interface of com.baidu.channel.ChannelListener ***/
	
	@Override
	public void onSuccess (String uri)
	{
		// The channel's onSuccess is passed on as the listener's onStart.
		if (listener != null)
			listener.onStart (uri);
		else
			Logger.error (TAG, "mListener.get() is null");
	}
	
	@Override
	public void onProgress (String uri, int totalLength, long speed)
	{
		if (listener != null) 
			listener.onProgress (uri, totalLength, speed);
	}
	
	@Override
	public void onResult (String uri, int errorCode, String message) 
	{
		if (listener != null)
			listener.onResult (uri, errorCode, message);
	}
	
	@Override
	public void onFailure (String uri, int errorCode, String errorMessage) 
	{
		if (listener != null)
			listener.onFailure (uri, errorCode, errorMessage);
	}
	
	@Override
	public void onMessage (String uri, ScheduleMessage scheduleMessage)
	{
		// Only type-0 messages with a non-null HTTP part reach the listener, as status code and
		// content; every other case is logged and dropped.
		if (scheduleMessage == null) {
			Logger.error (TAG, "scheduleMessage == null");
			return ;
		}
		
		// type 0 is an HTTP message
		if (scheduleMessage.getType () != 0) {
			Logger.error (TAG, "scheduleMessage type is not http");
			return ;
		}
		
		if (scheduleMessage.getHttpMessage () == null) {
			Logger.error (TAG, "getHttpMessage is null");
			return ;
		}
		
		if (listener != null)
			listener.onMessage (uri, scheduleMessage.getHttpMessage ().code,
					scheduleMessage.getHttpMessage ().content);
	}

}
