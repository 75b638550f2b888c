/*
 * Process-wide RequestHandler that turns a ClientConfigBuilder into a Bpc request. It serializes
 * the builder, attaches an HttpResponseHandler for replies, and submits the request to the
 * framework's Bpc manager. fetch returns the request id at once without waiting for a reply, and
 * initialize does nothing.
 */
package com.baidu.bair.impl.svc.http;

import android.content.Context;
import android.os.Parcel;

import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.ext.svc.request.RequestHandler;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.framework.ServiceFramework;
import com.baidu.bair.impl.svc.userknrl.httpnetwork.HttpRequestParcel;

public class HttpRpcSender implements RequestHandler {
	private static HttpRpcSender instance = null;

	public static HttpRpcSender getInstance() {
		if (instance == null) {

			synchronized (HttpRpcSender.class) {

				if (instance == null) {
					instance = new HttpRpcSender();
				}
			}
		}

		return instance;
	}

	private HttpRpcSender() {
	}

	@Override
	public int initialize(Context context) {
		return 0;
	}

	@Override
	public String fetch(ClientConfigBuilder req) {
		HttpRequestParcel parcel = new HttpRequestParcel(req);
		parcel.setVersion(1);

		BpcRequest request = new BpcRequest();
		// Every reply for this request flows through this handler back to the builder's listener.
		request.setListener(new HttpResponseHandler(this, req));
		Parcel p = Parcel.obtain();
		parcel.writeToParcel(p, 0);
		p.setDataPosition(0);
		request.setParcel(p);
		request.setRequestId(req.getRequestId());
		// Only a positive timeout becomes a time to live. With 0 or -1 the request keeps its own
		// default.
		if (req.getTimeoutMillis() > 0) {
			request.setTtl(req.getTimeoutMillis());
		}
		request.setType(1);

		ServiceFramework.getInstance().getBpcManager().submit(request);

		// The id comes from the builder, so it matches the id PendingRequest put into its payload
		// header and uses as its pending-map key.
		return request.getRequestId();
	}
}
