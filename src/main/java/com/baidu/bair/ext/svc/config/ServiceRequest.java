package com.baidu.bair.ext.svc.config;

/**
 * One cloud control query item: its type, the status last known and extra data.
 */
public class ServiceRequest {
    public int type;
    public int status;
    public String extra;
}
