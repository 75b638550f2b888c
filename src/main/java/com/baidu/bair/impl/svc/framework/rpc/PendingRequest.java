/*
 * Wraps one upload: send builds the client request config, packs a JSON header together with the
 * body, hands it to the request channel, and registers itself in the shared pending map under the
 * returned id. RpcResponseListener later reads mode, flags, callback and timeoutTracker from this
 * object, sets status and responseBody, and calls removePending. For mode 2 the sending thread
 * waits on timeoutTracker until the listener releases it. Other modes return at once and report
 * through the callback.
 */
package com.baidu.bair.impl.svc.framework.rpc;

import android.content.Context;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.ext.svc.request.RequestHandler;
import com.baidu.bair.ext.svc.upload.UploadListener;
import com.baidu.bair.impl.info.ReportPayload;
import com.baidu.bair.impl.queue.PermitQueue;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.util.concurrent.ConcurrentMap;

public class PendingRequest {

	int mode;
	String requestId;
	private String serviceId;
	private byte[] requestBody;
	UploadListener callback;
	private boolean finished;
	private Identifier config;
	private String clientId;
	private long timeout;
	long startTime;
	private ConcurrentMap pendingRequests;

	int flags;

	byte[] responseBody;
	int status;

	PermitQueue timeoutTracker;

	/**
	 * A timeout of -1 means no limit, as send shows. Each request gets its own tracker, so a
	 * blocking send waits only on its own response.
	 */
	public PendingRequest(String clientId, Identifier config, String serviceId,
			byte[] body, int flag, UploadListener listener, long timeout, int mode) {
		this.clientId = clientId;
		this.config = config;
		this.serviceId = serviceId;
		this.requestBody = body;
		this.flags = flag;
		this.callback = listener;
		this.timeout = timeout;
		this.mode = mode;
		this.finished = false;
		timeoutTracker = new PermitQueue();
	}

	/**
	 * Returns the channel's request id. It returns null when there is no channel or when fetch
	 * gave no id, and in both cases nothing is put in the map.
	 */
	public String send(Context context, RequestHandler channel, ConcurrentMap map) {
		this.pendingRequests = map;
		String requestId = null;
		if (channel == null) {
			requestId = null;
		} else {

			ClientConfigBuilder conf = new ClientConfigBuilder();

			conf.setLabel(clientId);
			// With -1 the builder keeps its own timeout.
			if (-1 != timeout) {
				conf.setTimeoutMillis(timeout);
			}
			conf.setBufferSize(flags);
			// Only a zero timeout turns forceRefresh off. Both -1 and positive values turn it on.
			if (0 == timeout) {
				conf.setForceRefresh(false);
			} else {
				conf.setForceRefresh(true);
			}
			conf.setListener(new RpcResponseListener(this));

			ReportPayload payload = new ReportPayload(serviceId);

			payload.fillCommonFields(
					context,
					config == null ? ServiceFramework.getInstance().getConfig() : config,
					conf.getRequestId());

			conf.setPayload(ReportPayload.packData(payload.toJsonString().getBytes(),
					requestBody));
			conf.addHeader("Content-Encoding", "gzip");
			requestId = channel.fetch(conf);

			// The map entry lets removePending drop this request once the listener sees a terminal
			// event.
			if (pendingRequests != null && requestId != null) {
				pendingRequests.put(requestId, this);
			}

			this.requestId = requestId;

			// Category 100 counts failed submits under sub-key 2 and accepted ones under sub-key
			// 1.
			if (requestId == null) {

				StatCollector.getInstance().count("100", "2");

			} else {

				// onSuccess measures latency from this time.
				startTime = System.currentTimeMillis();

				StatCollector.getInstance().count("100", "1");

				// Flag bit 2 gets its own tally in category 400, alongside the per-mode 200 or 300
				// tally.
				if ((flags & 2) != 0) {
					StatCollector.getInstance().count("400", "");
				}

				if (2 == mode) {
					StatCollector.getInstance().count("300", "");

					// Waits here until a listener callback releases the tracker, or until the
					// timeout runs out. send returns the id either way.
					if (-1 != timeout) {
						timeoutTracker.tryAcquire(timeout);
					} else {
						timeoutTracker.acquire();
					}

				} else {
					StatCollector.getInstance().count("200", "");
				}

			}

		}

		return requestId;
	}

	/**
	 * Called from every listener outcome to drop the entry keyed by requestId. If send never ran,
	 * the map is null and nothing happens.
	 */
	final void removePending() {
		if (pendingRequests != null) {

			RpcLogger.info("remove request : " + requestId + " success");

			pendingRequests.remove(requestId);
		}
	}
}
