/*
 * Sends task requests to a ScheduleService obtained from CoreServiceConnector and reports results
 * as plain return values: a task id or a success flag. One shared instance serves the process.
 * Each call looks the service up again; while it is unavailable, calls return null or false
 * instead of throwing. A RemoteException is printed and turned into the same null or false.
 */
package com.baidu.channel;

import android.content.Context;
import android.os.RemoteException;

import com.baidu.dscoreservice.schedule.AccessPolicy;
import com.baidu.dscoreservice.schedule.ScheduleListener;
import com.baidu.dscoreservice.schedule.ScheduleService;

import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteTaskClient {
	private static volatile RemoteTaskClient instance = null;
	private CoreServiceConnector serviceHolder;
	private final AtomicBoolean bound = new AtomicBoolean(false);
	private Context context;
    private AsyncTaskHandler logHelper;
	
    private RemoteTaskClient(Context context) {
    	 logHelper = AsyncTaskHandler.getInstance();
    	 this.serviceHolder = CoreServiceConnector.getInstance(context);
    	 this.context = context;
    }
	
	/**
	 * Double-checked locking on the volatile field creates a single instance; the context from the
	 * first call is kept, and contexts passed later are ignored.
	 */
	static public RemoteTaskClient getInstance(Context context) {
        if(instance == null) {  
            synchronized (RemoteTaskClient.class) {  
                if(instance == null) {  
                    instance = new RemoteTaskClient(context);  
                }  
            }  
        } 
        return instance;
    }
	
	public String createTask(String taskData,
			String taskid, AccessPolicy accessCtrl, ScheduleListener listener) {
		String task_id = null;
		ScheduleService locService = this.serviceHolder.getScheduleService();
		if (locService == null) {
			return task_id;
		}
		try {
			task_id = locService.pushData(taskData, taskid, accessCtrl,
					listener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return task_id;
	}
	
	public String createTaskWithData(String taskId,
    		byte[] data, AccessPolicy accessCtrl, ScheduleListener listener) {
		String task_id = null;
		ScheduleService locService = this.serviceHolder.getScheduleService();
		if (locService == null) {
			return task_id;
		}
		try {
			task_id = locService.startTaskWithData(
					taskId, data, accessCtrl, listener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return task_id;
	}
	
    /**
     * 通过TaskId删除添加的task
     */
    public boolean removeTask(String taskId, String scheme) {
    	ScheduleService locService = this.serviceHolder.getScheduleService();
    	if (locService == null) {
			return false;
		}
    	try {
			// This removal pauses the task on the service; stopTask is the method that unregisters
			// it.
			return locService.pauseTask(taskId, scheme); 
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	return false;
	}
    
    public boolean stopTask(String taskId, String scheme) {
    	ScheduleService locService = this.serviceHolder.getScheduleService();
    	if (locService == null) {
			return false;
		}
    	try {
			return locService.unregisterTask(taskId, scheme);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	return false;
	}
	
	public void unbind() {
		// This unbinds nothing itself; it only reports a service exception to ChannelCenter and
		// leaves the reaction to it.
		ChannelCenter.getInstance(context).reportServiceException();
	}
}
