package com.baidu.privacy.module.privacycall.service;

/**
 * Tasks are chosen either by an int command or by an arbitrary object.
 */
public interface ICallService {

    public void startTask(int command);
    
    public void startTaskWith(Object obj);
    
    public void stopTask(int command);
    
    public void stopTaskWith(Object obj);
    
    public void sync();
}
