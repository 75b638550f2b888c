/*
 * Implements Uploader for one client id and config. upload validates its arguments, fetches the
 * shared HTTP request handler on first use, counts the attempt, and passes a mode-1 PendingRequest
 * to send, returning its request id. All requests from one controller share one pending map, so
 * responses can be matched back to requests by id.
 */
package com.baidu.bair.impl.svc.framework.rpc;

import android.content.Context;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.request.RequestHandler;
import com.baidu.bair.ext.svc.upload.UploadListener;
import com.baidu.bair.ext.svc.upload.Uploader;
import com.baidu.bair.impl.common.check.ArgChecks;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.util.concurrent.ConcurrentHashMap;

public class RpcController implements Uploader {
	private Identifier config;
	private String clientId;
	private RequestHandler channel;
	private Context context;
	private ConcurrentHashMap pendingRequests;

	public RpcController(Context ctx, String sesId, Identifier conf) {
		this.clientId = sesId;
		this.config = conf;
		context = ctx;
		pendingRequests = new ConcurrentHashMap();
	}

	@Override
	public String upload(String serviceId, byte[] data, int flag, UploadListener listener, long timeout) {
		ArgChecks.checkNotEmpty(serviceId);
		ArgChecks.checkNotNull(data);
		ArgChecks.checkNetType(flag);
		ArgChecks.checkRange(timeout, -1L, Long.MAX_VALUE);
		// Fetched on the first upload. If the framework returns null, send returns null and the
		// next upload asks again.
		if (channel == null) {
			synchronized (RpcController.class) {
				if (channel == null) {
					channel = ServiceFramework.getInstance().getHttpNetworkService();
				}
			}
		}

		// An empty sub-key bumps the plain tally of category 100, once per call and before the
		// request is built.
		StatCollector.getInstance().count("100", "");

		// Mode 1 makes send return without waiting, and the outcome arrives through the listener.
		PendingRequest req = new PendingRequest(clientId, config, serviceId, data, flag, listener, timeout, 1);

		RpcLogger.info("send async request : serviceid = " + serviceId + " netType = " + flag + " timeout = " + timeout);

		return req.send(context, channel, pendingRequests);
	}
}
