/*
 * Turns one request's HTTP events into messages built by the owning handler: start becomes type 3,
 * cancel 4, failure 5, success 6, and timing becomes type 7 through buildTimingRequest. Cancel,
 * failure and success set priority 1. Every event is dropped when the handler's listener is null
 * at that moment.
 */
package com.baidu.bair.impl.svc.core.bpc;

import com.baidu.bair.ext.svc.request.HttpResponse;
import com.baidu.bair.ext.svc.request.ResponseListener;
import com.baidu.bair.ext.svc.request.ProgressCallback;
import com.baidu.bair.impl.svc.channel.BpcRequest;

class HttpCallback implements ResponseListener, ProgressCallback {
	private BpcRequest request;
	final HttpBpcHandler handler;

	public HttpCallback(HttpBpcHandler handler, BpcRequest request) {
		this.handler = handler;
		this.request = request;
	}

	public void onCancel(HttpResponse response) {
		BpcRequest r = this.handler.buildHttpRequest(4, this.request, response);

		r.setPriority(1);
		if (this.handler.listener != null)
			this.handler.listener.onRequest(r);
	}

	public void onStart() {
		BpcRequest r = this.handler.buildHttpRequest(3, this.request, null);

		if (this.handler.listener != null)
			this.handler.listener.onRequest(r);
	}

	public void onFailure(HttpResponse response) {
		BpcRequest r = this.handler.buildHttpRequest(5, this.request, response);

		r.setPriority(1);
		if (this.handler.listener != null)
			this.handler.listener.onRequest(r);
	}

	public void onSuccess(HttpResponse response) {
		BpcRequest r = this.handler.buildHttpRequest(6, this.request, response);

		r.setPriority(1);
		if (this.handler.listener != null)
			this.handler.listener.onRequest(r);
	}

	/**
	 * Carries no response, only the three timing values.
	 */
	public void onProgress(long start, long end, long duration) {
		BpcRequest r = this.handler.buildTimingRequest(this.request, start, end, duration);
		if (this.handler.listener != null)
			this.handler.listener.onRequest(r);
	}
}
