/*
 * Keeps the runtime settings, identifier, version, run mode and a list of named service
 * initializers for one framework instance. Subclasses add entries with registerService, and
 * getService later finds one by name, but only once initCount is positive and a runtime with a
 * context is set. getPrivateDir and getPublicDir return a "bair" subfolder of the app's files or
 * cache directory, and fall back to that parent directory when the subfolder can't be made.
 */
package com.baidu.bair.impl.svc.userknrl;

import android.content.Context;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.SdkConfig;
import com.baidu.bair.ext.crypto.storage.FileUtil;
import com.baidu.bair.ext.svc.ServiceEntry;
import com.baidu.bair.ext.svc.ServiceInitializer;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.LinkedList;
import java.util.List;

public class ServiceFramework {
	protected SdkConfig runtime;
	protected Identifier config;
	
	protected int version;
	/**
	 * How the service side is reached: 1 in this process, 2 through LocalBairService, 4 inside the
	 * service process, any other value through RemoteBairService.
	 */
	protected int mode;
	
	protected int initCount = 0;
	/**
	 * Holds ServiceEntry objects in registration order; duplicate names are allowed, and
	 * getService returns the first match.
	 */
	protected List services = new LinkedList();
	
	public Context getContext(){
		// Throws NullPointerException if runtime has not been set.
		return getRuntime().getContext();
	}
	
	public SdkConfig getRuntime(){
		return runtime;
	}
	
	public Identifier getConfig(){
		return config;
	}
	
	protected void registerService(final String name, final ServiceInitializer callback){
		final ServiceEntry entry = new ServiceEntry(name, callback);
		services.add(entry);
	}
	
	public int getVersion(){
		return version;
	}

	public int getRunMode(){
		return mode;
	}
	
	
	protected ServiceInitializer getService(final String service){
		if(initCount <= 0 ||runtime == null ||runtime.getContext() == null)
			throw new InvalidParameterException("SvcFramework not initialized or runtime == null or applicationcontext==null");
		for(Object object : services){
			ServiceEntry entry = (ServiceEntry)object;
			// The == test lets a null name match an entry whose name is null; otherwise equals
			// compares the text.
			if(entry != null && (entry.name == service || (entry.name != null && entry.name.equals(service))))
				return entry.callback;
		}
		throw new InvalidParameterException("Invalid service get(" + service + ")");
	}

	public synchronized String getPrivateDir(){
		final String filesDir = FileUtil.getFilesDir(getContext()).getAbsolutePath();
		final String baseDir = filesDir + "/bair";
    	final File base = new File(baseDir);
    	if(base.exists()){
    		if(!base.isDirectory()){
    			// A plain file at this path is deleted and replaced by a folder; if either step
    			// fails, the files directory itself is returned.
    			if(!base.delete() || !base.mkdir()){
    				return filesDir;
    			}
    		}
    	} else {
    		if(!base.mkdir()){
    			return filesDir;
    		}
    	}
    	return baseDir;
	}
	
	public synchronized String getPublicDir(){
		final String cacheDir = FileUtil.getCacheDir(getContext()).getAbsolutePath();
    	final String baseDir = cacheDir + "/bair";
    	final File base = new File(baseDir);
    	if(base.exists()){
    		if(!base.isDirectory()){
    			if(!base.delete() || !base.mkdir()){
    				return cacheDir;
    			}
    		}
    	} else {
    		if(!base.mkdir()){
    			return cacheDir;
    		}
    	}
    	return baseDir;
	}
}
