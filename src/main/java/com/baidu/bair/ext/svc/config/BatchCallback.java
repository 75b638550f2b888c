package com.baidu.bair.ext.svc.config;

import java.util.List;

/**
 * Polls the cloud control server with a list of ServiceRequest items.
 */
public interface BatchCallback {
    Boolean process(List requests, int intervalMs, int expireMs, int netType, ResultCallback listener);
}
