/*
 * A policy whose isEnabled is true yields a TaskManager; otherwise the channel sends straight
 * through a LocalChannel.
 */
package com.baidu.channel;

import android.content.Context;

public class ChannelCreator {
	public static ChannelBase createChannel(Context context, String channelId, ParsedUri uri, AccessConfig policy){
		if(policy.isEnabled()){
			return new TaskManager(context, channelId, uri ,policy);
		}
		return new LocalChannel(context, channelId, uri ,policy);
		
	}
	
}
