/*
 * Holds the network layer's tunable integers and keeps them in line with a configuration store.
 * The constructor loads each of the thirteen settings from ConfigManager, passing its built-in
 * value as the default. It then registers a CloudConfigListener for keys with the "httpnetwork"
 * prefix, so later changes rewrite entries in place. Each getter reads the live value and
 * substitutes the default when the value falls outside an accepted range. onResult writes incoming
 * items into ConfigManager, not into values.
 */
package com.baidu.bair.impl.svc.transfer;

import com.baidu.bair.ext.svc.config.ConfigItem;
import com.baidu.bair.impl.svc.config.ConfigListener;
import com.baidu.bair.impl.svc.config.ConfigManager;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpNetworkConfig implements ConfigListener {
    private static HttpNetworkConfig instance;
    /**
     * Live settings read by the getters; package-visible so CloudConfigListener can overwrite
     * entries. The constructor gives every default key an entry, and the listener only replaces
     * existing ones, so unboxing in the getters finds a value.
     */
    Map values;
    /**
     * Built-in values used only to seed values; the getters repeat the same numbers as their
     * fallbacks.
     */
    private Map defaults;

    private HttpNetworkConfig() {
    	values = new ConcurrentHashMap();
        defaults = new ConcurrentHashMap();

        defaults.put("httpnetwork_thread_core_pool_size", 10);
        defaults.put("httpnetwork_thread_max_pool_size", 15);
        defaults.put("httpnetwork_thread_keep_alive_time", 60);
        defaults.put("httpnetwork_connection_max_request_per_host", 5);
        defaults.put("httpnetwork_connection_timeout", 10000);
        defaults.put("httpnetwork_connection_read_timeout", 10000);
        defaults.put("httpnetwork_connection_write_timeout", 10000);
        defaults.put("httpnetwork_read_buf_size", 8192);
        defaults.put("httpnetwork_write_buf_size", 8192);
        defaults.put("httpnetwork_chunk_size", 8192);
        defaults.put("httpnetwork_net_change_wait_time", 3000);
        defaults.put("httpnetwork_net_shake_delay_time", 5000);
        defaults.put("httpnetwork_max_to_mem_size", 921600);
        
        Set<String> keys = defaults.keySet();
        for (String key : keys) {
        	Integer value = (Integer)defaults.get(key);
            values.put(key, ConfigManager.getInstance().getInt(key, value));
        }
        // Registered last, after values is fully seeded, so a change delivered to the listener
        // finds its key present.
        ConfigManager.getInstance().registerPrefixListener(
        		"httpnetwork", new CloudConfigListener(this));
    }

    /**
     * Lazily creates the single instance; the second check inside the class lock stops two threads
     * from each building one.
     */
    public static HttpNetworkConfig getInstance() {
        if (instance == null) {
            synchronized (HttpNetworkConfig.class) {
                if (instance == null) {
                    instance = new HttpNetworkConfig();
                }
            }
        }

        return instance;
    }

    /**
     * For each incoming ConfigItem, hash 0 or 1 stores the value as a string in ConfigManager,
     * hash 2 removes the key, and any other hash is skipped. A null map does nothing.
     */
    @Override
    public void onResult(int action, Map dataList) {
        if (dataList != null) {
            Set<String> keys = dataList.keySet();
            for (String key : keys) {
                ConfigItem item = (ConfigItem)dataList.get(key);
                switch (item.hash) {
                    case 0:
                    case 1:
                        ConfigManager.getInstance().setString(key, item.value);
                        break;
                    case 2:
                        ConfigManager.getInstance().remove(key);
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Accepts 1 to 1000 threads; for example, a stored 0 or 5000 returns 10.
     */
    public int getThreadCoreSize () {
        int int_value = (Integer)values.get("httpnetwork_thread_core_pool_size");
        if(int_value < 1 || int_value > 1000) {
        	int_value = 10;
        }

        return int_value;
    }

    public int getThreadMaxSize() {
        int int_value = (Integer)values.get("httpnetwork_thread_max_pool_size");
        if(int_value < 1 || int_value > 1000) {
        	int_value = 15;
        }

        return int_value;
    }

    /**
     * Only negative values are rejected, so 0 passes through as a zero keep-alive.
     */
    public int getThreadKeepAliveTime() {
        int int_value = (Integer)values.get("httpnetwork_thread_keep_alive_time");
        if(int_value < 0) {
        	int_value = 60;
        }

        return int_value;
    }

    /**
     * Accepts 1 to 100; anything else returns 5.
     */
    public int getMaxRequestPerHost() {
    	int int_value = (Integer)values.get("httpnetwork_connection_max_request_per_host");
    	if(int_value < 1 || int_value > 100) {
    		int_value = 5;
    	}
    	
        return int_value;
    }

    /**
     * Connect and read timeouts accept 1000 to 3600000 inclusive; for example, a stored 500 falls
     * back to 10000.
     */
    public int getConnectTimeout() {
    	int int_value = (Integer)values.get("httpnetwork_connection_timeout");
    	if(int_value < 1000 || int_value > 3600000) {
        	int_value = 10000;
        }

        return int_value;
    }
    
    public int getReadTimeout() {
    	int int_value = (Integer)values.get("httpnetwork_connection_read_timeout");
    	if(int_value < 1000 || int_value > 3600000) {
        	int_value = 10000;
        }

        return int_value;
    }
    
    /**
     * Buffer and chunk sizes accept 2048 to 1048576; for example, 1024 returns 8192.
     */
    public int getReadBufSize() {
    	int int_value = (Integer)values.get("httpnetwork_read_buf_size");
    	if (int_value < 2 * 1024 || int_value > 1024 * 1024) {
    		int_value = 8192;
    	}
    	
        return int_value;
    }
    
    public int getWriteBufSize() {
        int int_value = (Integer)values.get("httpnetwork_write_buf_size");
        if(int_value < 2 * 1024 || int_value > 1024 * 1024) {
        	int_value = 8192;
        }
        
        return int_value;
    }
    
    public int getChunkSize() {
    	int int_value = (Integer)values.get("httpnetwork_chunk_size");
        if(int_value < 2 * 1024 || int_value > 1024 * 1024) {
        	int_value = 8192;
        }

        return int_value;
    }
    
    /**
     * Accepts 100 to 60000; outside that range, returns 3000.
     */
    public int getNetChangeWaitTime() {
        int int_value = (Integer)values.get("httpnetwork_net_change_wait_time");
        if(int_value < 100 || int_value > 60 * 1000) {
        	int_value = 3000;
        }

        return int_value;
    }
    
    /**
     * Accepts 1000 to 120000; outside that range, returns 5000.
     */
    public int getNetShakeDelayTime() {
        int int_value = (Integer)values.get("httpnetwork_net_shake_delay_time");
        if(int_value < 1000 || int_value > 120 * 1000) {
        	int_value = 5000;
        }

        return int_value;
    }
    
    /**
     * Only negative values fall back, so 0 is returned as is.
     */
    public int getMaxToMemSize() {
        int int_value = (Integer)values.get("httpnetwork_max_to_mem_size");
        if(int_value < 0) {
        	int_value = 921600;
        }

        return int_value;
    }
}
