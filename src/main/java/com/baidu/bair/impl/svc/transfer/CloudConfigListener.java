/*
 * Applies pushed configuration changes to HttpNetworkConfig's live values and logs each one. Only
 * keys the config already holds are updated, so unknown keys are ignored.
 */
package com.baidu.bair.impl.svc.transfer;

import com.baidu.bair.impl.svc.config.KeyChangeListener;
import com.baidu.bair.impl.svc.httpnetwork.stats.HttpNetworkLogger;

class CloudConfigListener implements KeyChangeListener {
    final HttpNetworkConfig config;

    CloudConfigListener(HttpNetworkConfig networkConfig) {
        config = networkConfig;
    }

    @Override
    public void onChange(String key, String value) {
        if (config.values.get(key) != null) {
            // Integer.valueOf throws NumberFormatException on non-numeric text, which leaves the
            // old value in place.
            config.values.put(key, Integer.valueOf(value));
            HttpNetworkLogger.info("cloud data: " + key + " = " + value);
        }
    }
}
