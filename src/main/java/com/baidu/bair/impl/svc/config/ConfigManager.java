/*
 * Keeps string-encoded config values in a SQLite-backed store behind one shared instance and
 * notifies listeners of changes. A setter writes through the store and, only when the store
 * reports a write, sends a permission-guarded broadcast limited to this package. The receiver
 * registered in the constructor passes that broadcast to notifyListeners. Reads fall back to the
 * caller's default.
 */
package com.baidu.bair.impl.svc.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.bair.ext.svc.BairServiceFacade;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
	private static ConfigManager instance = null;
	private ConfigStore store;
	private Map prefixListeners = new HashMap();
	private Map keyListeners = new HashMap();

	/**
	 * Field initializers run before the constructor body, so these values exist when the store and
	 * receiver are built.
	 */
	private Context context = BairServiceFacade.getInstance().getContext();
	/** Identity of the application, use to filter the sent broadcast message. */
	String packageName = context.getPackageName();
	/** Broadcast action announcing a changed config value. */
	private String changeAction = packageName + ".LocalChangeAction";
	/** Signature permission that the manifest declares; sender and receiver of a change hold it. */
	private String changePermission = packageName + ".permission.LOCAL_CHANGE";

	private void broadcastChange(String key_, String value_) {
		Intent intent = new Intent(changeAction);
		intent.putExtra("key", key_);
		intent.putExtra("value", value_);
		intent.setPackage(packageName);
		this.context.sendBroadcast(intent, changePermission);
	}

	/**
	 * Calls the exact-key listener, then the listener for the text before the first underscore:
	 * key "net_timeout" reaches the "net_timeout" listener, then the "net" listener.
	 */
	final void notifyListeners(String key_, String value_) {
		KeyChangeListener klistener = (KeyChangeListener) this.keyListeners.get(key_);
		if (klistener != null) {
			klistener.onChange(key_, value_);
		}
		String prefix = key_.substring(0, key_.indexOf("_"));
		klistener = (KeyChangeListener) this.prefixListeners.get(prefix);
		if (klistener != null) {
			klistener.onChange(key_, value_);
		}
	}

	public static ConfigManager getInstance() {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					instance = new ConfigManager();
				}
			}
		}

		return instance;
	}

	private ConfigManager() {
		this.store = new ConfigStore(this.context);
		this.context.registerReceiver(new ConfigReceiver(this), new IntentFilter(this.changeAction),
				changePermission, null);
	}

	/**
	 * Allows one listener per prefix: registering the same instance again returns true, while a
	 * different instance or a null argument gets false.
	 */
	public synchronized boolean registerPrefixListener(String prefix, KeyChangeListener listener) {
		if ((prefix == null) || (listener == null)) {
			return false;
		}
		KeyChangeListener l = (KeyChangeListener) this.prefixListeners.get(prefix);
		if ((l != null) && (listener != l)) {
			return false;
		}
		this.prefixListeners.put(prefix, listener);

		return true;
	}

	public void setInt(String key, int val) {
		if (key == null) {
			return;
		}
		String value = String.valueOf(val);
		// The store reports false when the key already holds this value, so an unchanged value
		// sends no broadcast.
		if (this.store.save(key, value)) {
			broadcastChange(key, value);
		}
	}

	public void setString(String key, String val) {
		if (key == null) {
			return;
		}
		if (this.store.save(key, val)) {
			broadcastChange(key, val);
		}
	}

	public void setLong(String key, long val) {
		if (key == null) {
			return;
		}
		String value = String.valueOf(val);
		if (this.store.save(key, value)) {
			broadcastChange(key, value);
		}
	}

	public int getInt(String key, int defaultValue) {
		if (key == null) {
			return defaultValue;
		}
		// The default goes in as a string so an absent key returns it: getInt("a_b", 5) on an
		// empty table yields "5", then 5.
		String value = this.store.query(key, String.valueOf(defaultValue));
		return Integer.valueOf(value).intValue();
	}

	public long getLong(String key, long defaultValue) {
		if (key == null) {
			return defaultValue;
		}
		String value = this.store.query(key, String.valueOf(defaultValue));
		return Long.valueOf(value).longValue();
	}

	public Map getAllWithPrefix(String prefix) {
		return this.store.queryByPrefix(prefix);
	}

	/**
	 * Returns true for any non-null key, even with no matching row, and sends no broadcast.
	 */
	public boolean remove(String key) {
		if (key == null) {
			return false;
		}
		this.store.delete(key);
		return true;
	}

}
