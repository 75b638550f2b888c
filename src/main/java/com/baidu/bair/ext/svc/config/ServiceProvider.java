package com.baidu.bair.ext.svc.config;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.ServiceInitializer;

/**
 * The cloud control service: one poller per identifier.
 */
public interface ServiceProvider extends ServiceInitializer {
    BatchCallback createCallback(Identifier identifier);
}
