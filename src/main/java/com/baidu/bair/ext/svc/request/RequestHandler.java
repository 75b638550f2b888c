package com.baidu.bair.ext.svc.request;

import com.baidu.bair.ext.svc.ServiceInitializer;

/**
 * Runs HTTP requests; fetch returns the request id, or null when the request was not added.
 */
public interface RequestHandler extends ServiceInitializer {
    String fetch(ClientConfigBuilder request);
}
