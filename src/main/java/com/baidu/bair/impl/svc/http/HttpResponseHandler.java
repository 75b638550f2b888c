/*
 * Passes the Bpc channel events for one HTTP request back to that request's ResponseListener and
 * progress callback. A channel priority of 3 becomes a code-128 failure. Any other event is
 * decoded from its parcel, and its type picks start, cancel, failure, success, a code-256 add
 * failure, or progress.
 */
package com.baidu.bair.impl.svc.http;

import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.ext.svc.request.HttpResponse;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.channel.RequestListener;
import com.baidu.bair.impl.svc.userknrl.httpnetwork.HttpMessageParcelable;

class HttpResponseHandler implements RequestListener {

	final HttpRpcSender owner;
	private ClientConfigBuilder request;

	public HttpResponseHandler(HttpRpcSender o, ClientConfigBuilder p) {
		owner = o;
		request = p;
	}

	@Override
	public void onRequest(BpcRequest r) {
		switch (r.getPriority()) {
		// the request expired before it could be handled
		case 3: {

			if (request.getListener() != null) {
				HttpResponse response = new HttpResponse();
				// The request id travels in contentType for these synthetic responses.
				// RpcResponseListener maps code 128 to status 1.
				response.contentType = request.getRequestId();
				response.code = 128;
				response.message = "this request is out of date";
				request.getListener().onFailure(response);
			}
			break;
		}
		default: {
			// The parcel is decoded even when neither a listener nor a callback is set.
			HttpMessageParcelable res = (HttpMessageParcelable) HttpMessageParcelable.CREATOR.createFromParcel(r.getParcel());

			if (request.getListener() != null) {
				switch (res.getType()) {
				case 3: {
					request.getListener().onStart();
					break;
				}
				case 4: {
					request.getListener().onCancel(res.getResponse());
					break;
				}
				case 5: {
					request.getListener().onFailure(res.getResponse());
					break;
				}
				case 6: {
					request.getListener().onSuccess(res.getResponse());
					break;
				}
				case 8: {
					HttpResponse response = new HttpResponse();
					response.contentType = request.getRequestId();
					response.code = 256;
					response.message = "add request failed";
					request.getListener().onFailure(response);
					break;
				}
				default:
					break;
				}
			}

			// Type 7 progress goes only to the callback, while types 3 to 6 and 8 go only to the
			// listener.
			if (request.getCallback() != null) {

				switch (res.getType()) {
				case 7: {
					request.getCallback().onProgress(res.getStartTime(), res.getEndTime(), res.getDuration());
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		}
	}
}
