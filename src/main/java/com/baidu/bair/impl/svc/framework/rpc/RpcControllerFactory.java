/*
 * Hands out one RpcController per config identifier, creating it on first request and caching it
 * in a map. initialize stores the context only on its first call and counts calls. createUploader
 * passes whatever context is stored at that moment, and later calls with the same identifier
 * return the cached controller.
 */
package com.baidu.bair.impl.svc.framework.rpc;

import android.content.Context;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.upload.UploadProvider;
import com.baidu.bair.ext.svc.upload.Uploader;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.util.HashMap;

public class RpcControllerFactory implements UploadProvider {
	private HashMap controllers;
	private int refCount;
	private Context context;

	public RpcControllerFactory() {
		controllers = new HashMap();
		refCount = 0;
	}

	@Override
	public int initialize(Context context) {
		// Later calls keep the first context. The returned value is the number of initialize calls
		// so far.
		if (refCount == 0) {
			this.context = context;
		}
		refCount++;
		return refCount;
	}

	@Override
	public synchronized Uploader createUploader(Identifier config) {
		// A null config falls back to the framework's default. If that is also null there is
		// nothing to key on, and null is returned.
		if (config == null) {
			config = ServiceFramework.getInstance().getConfig();
		}

		if (config == null) {
			return null;
		}

		Uploader controller = (Uploader) controllers.get(config.getIdentifier());

		if (controller == null) {
			// The base URL is passed as the controller's client id, so it becomes the request
			// label set in PendingRequest.send.
			controller = new RpcController(
					context,
					BairServiceFacade.getInstance().getBaseConfig().getBaseUrl(),
					config);
			controllers.put(config.getIdentifier(), controller);

			RpcLogger.info("create IRpcController : " + config.getIdentifier());

		} else {
			RpcLogger.info("get IRpcController from map: " + config.getIdentifier());
		}

		return controller;

	}

}
