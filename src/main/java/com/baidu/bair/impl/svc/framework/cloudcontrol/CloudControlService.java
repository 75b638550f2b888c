/*
 * Hands out one cloud-control task per runtime identifier and returns the same task on later
 * calls. It also owns a one-thread scheduler that every task it creates shares, so rounds for all
 * runtimes run one at a time.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import android.content.Context;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.config.BatchCallback;
import com.baidu.bair.ext.svc.config.ServiceProvider;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * @category: [云控]
 * @description: [云控任务实现类]
 */
public class CloudControlService implements ServiceProvider {
	/**
	 * Entries keyed by runtime identifier, guarded by this map's own monitor in createCallback.
	 */
	private Map requests = new HashMap();
	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	
	public ScheduledExecutorService getScheduler() {
		return this.scheduler;
	}
	
	@Override
	public int initialize(Context context) {
		return 0;
	}

	@Override
	public BatchCallback createCallback(Identifier runtime) {
		// A null runtime falls back to the framework's stored config. The entry is built before
		// the lock is taken and dropped if one already exists for the key.
		CloudControlEntry entry = new CloudControlEntry(this, runtime == null ? ServiceFramework.getInstance().getConfig() : runtime);
		
		String key = entry.key;
		
		synchronized(requests) {
			CloudControlEntry existing = (CloudControlEntry) this.requests.get(key);
			if(existing != null) {
				return existing.task;
			}

			entry.task = new CloudControlTask(entry, this);
			this.requests.put(key, entry);
			return entry.task;
		}
	}

}
