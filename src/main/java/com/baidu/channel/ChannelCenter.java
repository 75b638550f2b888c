/*
 * Routes each send or cancel by key to a ChannelBase made by ChannelCreator, looking in the named
 * map first and then the UUID map. init stores the app key and starts binding the core service
 * through CoreServiceConnector before marking the center ready. reportServiceException calls
 * abortPending on every channel but leaves all of them registered.
 */
package com.baidu.channel;

import android.content.Context;

import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide registry of channels: named ones come from addChannel, UUID-keyed ones from
 * createChannelKey. Every operation except cancelTask and reportServiceException needs init
 * first.
 */
public class ChannelCenter {
	
	/**
	 * volatile so the double-checked lock in getInstance never hands out a partly built center.
	 */
	private static volatile ChannelCenter instance;
	private AtomicBoolean initialized = new AtomicBoolean(false);
	private Context context;
	private String appKey;
	/**
	 * Raw maps from key to ChannelBase; each is guarded by synchronizing on the map itself, and no
	 * path here holds both locks at once.
	 */
	private HashMap channelsByName;
	private HashMap pendingChannels;

	private ChannelCenter(Context context) {
		this.context = context.getApplicationContext();
		channelsByName = new HashMap<String, ChannelBase>();
		pendingChannels = new HashMap<String, ChannelBase>();
	}

	/**
	 * The context is used only by the first call; later calls return the existing center whatever
	 * context they pass.
	 */
	public static ChannelCenter getInstance(Context context) {
		if (instance == null) {
			synchronized (ChannelCenter.class) {
				if (instance == null) {
					instance = new ChannelCenter(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Calling init again replaces the key and asks the connector to bind again, which it skips
	 * while the service is connected or a bind is pending.
	 */
	public void init(final String appKey) {
		this.appKey = appKey;
		CoreServiceConnector.getInstance(context).setAppKey(appKey);
		initialized.set(true);
	}
	
	public boolean isInitialized(){
		return initialized.get();
	}

	public boolean addChannel(String channelId, ParsedUri uri,
			AccessConfig policy) {
		if(initialized.get() == false){
			DebugLog.logError("ChannelCenter ad is not init");
			return false;
		}
		boolean ret = false;
		synchronized (channelsByName) {
			// A duplicate name returns false and keeps the existing channel, so the new uri and
			// policy are ignored.
			if (!channelsByName.containsKey(channelId)) {
				ChannelBase channel = ChannelCreator.createChannel(context, channelId, uri, policy);
				channelsByName.put(channelId, channel);
				ret = true;
			}
		}
		return ret;
	}

	public String createChannelKey(ParsedUri uri, AccessConfig policy) {
		if(initialized.get() == false){
			DebugLog.logError("ChannelCenter not init");
			return null;
		}
		String key = null;
		// A random UUID makes the containsKey check below pass in practice; the key is returned
		// either way.
		key = UUID.randomUUID().toString();

		synchronized (pendingChannels) {
			if (!pendingChannels.containsKey(key)) {
				ChannelBase channel = ChannelCreator.createChannel(context, key, uri, policy);
				pendingChannels.put(key, channel);
			}
		}
		return key;
	}
	
	/**
	 * Returns null if not initialized or if no channel has this key; otherwise it returns whatever
	 * the channel's sendBytes returns.
	 */
	public String sendBytes(String channel, byte[] payload,
			ChannelListener listener){
		if(initialized.get() == false){
			DebugLog.logError("ChannelCenter not init");
			return null;
		}
		String ret = null;
		ChannelBase chbase = findChannel(channel);
		if (chbase != null) {
			ret = chbase.sendBytes(payload, listener);
		}
		return ret;
	}
	
	public String sendString(String channel, String payload,
			ChannelListener listener){
		if(initialized.get() == false){
			DebugLog.logError("ChannelCenter not init");
			return null;
		}
		String ret = null;
		ChannelBase chbase = findChannel(channel);
		if (chbase != null) {
			ret = chbase.sendString(payload, listener);
		}
		return ret;
	}

	public boolean cancelTask(String channelName, String taskId) {
		boolean ret = false;
		ChannelBase chbase = findChannel(channelName);
		if (chbase == null) {
			DebugLog.log("not find channel", LogLevel.DEBUG_ERROR);
		} else {
			ret = chbase.cancelTask(taskId);
		}
		return ret;
	}

	/**
	 * Named channels win: a key present in both maps resolves to the named one.
	 */
	private ChannelBase findChannel(String channel) {
		// search by name
		ChannelBase chbase = null;
		synchronized (channelsByName) {
			if (channelsByName.containsKey(channel)) {
				chbase = (ChannelBase) channelsByName.get(channel);
				return chbase;
			}
		}

		// search by UUID
		synchronized (pendingChannels) {
			if (pendingChannels.containsKey(channel))
				chbase = (ChannelBase) pendingChannels.get(channel);
		}
		return chbase;
	}

	public void reportServiceException() {
		DebugLog.logError("ChannelCenter: service exception...");
		synchronized (channelsByName) {
			Set<Map.Entry<String, ChannelBase>> set = channelsByName
					.entrySet();
			for (Map.Entry<String, ChannelBase> entry : set) {
				ChannelBase chbase = entry.getValue();
				// abortPending runs on the caller's thread while this map lock is held, so a
				// LocalChannel calls its listeners' onFailure under that lock.
				chbase.abortPending();
			}
		}

		synchronized (pendingChannels) {
			Set<Map.Entry<String, ChannelBase>> set = pendingChannels
					.entrySet();
			for (Map.Entry<String, ChannelBase> entry : set) {
				ChannelBase chbase = entry.getValue();
				chbase.abortPending();
			}
		}
	}
}
