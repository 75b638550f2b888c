package com.baidu.bair.ext.svc;

/**
 * One registered service: its name and the object that serves it.
 */
public class ServiceEntry {
    public final String name;
    public final ServiceInitializer callback;

    public ServiceEntry(String name, ServiceInitializer callback) {
        this.name = name;
        this.callback = callback;
    }
}
