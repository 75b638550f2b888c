/*
 * Per-identifier cloud-control record linking a runtime, its key and the task CloudControlService
 * creates for it.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.config.BatchCallback;

class CloudControlEntry {
	 public String key;
	 public Identifier runtime;
	 public BatchCallback task;
	 final CloudControlService owner;
	 
	 /**
	  * The runtime must be non-null, because its identifier becomes the map key.
	  */
	 CloudControlEntry(CloudControlService owner, Identifier runtime) {
		 this.owner = owner;
		 this.runtime = runtime;
		 this.key = runtime.getIdentifier();		 
	 }
}
