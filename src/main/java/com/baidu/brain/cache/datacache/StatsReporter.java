/*
 * Background loop started by DualCache. Every three hours it trims both tiers under the same lock
 * that get and put use. It reports which trims returned true as flags: 1 for small, 2 for large, 3
 * for both.
 */
package com.baidu.brain.cache.datacache;

import com.baidu.brain.stat.BrainReporter;

class StatsReporter implements Runnable {
	
	final DualCache owner;
	
	StatsReporter(DualCache cache){
		owner = cache;
	}

	@Override
	public void run() {
		
		while(true) {
			synchronized (DualCache.class) {
				boolean bt = owner.smallCache.trim();
				boolean ft = owner.largeCache.trim();
				int flags = 0;
				if (bt) {
					flags += 1;
				}
				
				if (ft) {
					flags += 2;
				}
				
				if (flags != 0) {
					BrainReporter report = BrainReporter.getInstance();
					report.report(924, 924003, flags);
				}
			}
			
			try {
				Thread.sleep(3 * 60 * 60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
