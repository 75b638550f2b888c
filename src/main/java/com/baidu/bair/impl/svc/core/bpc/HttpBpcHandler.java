/*
 * Serves HTTP requests that arrive over the BPC channel and reports their progress back as new BPC
 * requests. process decodes the incoming parcel and either starts a fetch with an HttpCallback or
 * asks whether a request id is known. The callback and this class both turn events into typed
 * HttpMessageParcelable messages through the build methods. Each message goes to the request
 * listener when one is set.
 */
package com.baidu.bair.impl.svc.core.bpc;

import android.content.Context;
import android.os.Parcel;

import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.ext.svc.request.HttpResponse;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.channel.ChannelService;
import com.baidu.bair.impl.svc.channel.RequestListener;
import com.baidu.bair.impl.svc.transfer.HttpNetworkInterceptor;
import com.baidu.bair.impl.svc.userknrl.httpnetwork.HttpMessageParcelable;
import com.baidu.bair.impl.svc.userknrl.httpnetwork.HttpRequestParcel;

public class HttpBpcHandler implements ChannelService {
	private Context context;
	RequestListener listener;
	private HttpNetworkInterceptor codec = new HttpNetworkInterceptor();

	public void setRequestListener(RequestListener listener_) {
		this.listener = listener_;
	}

	/**
	 * Copies req, serializes the message into a fresh Parcel and rewinds it to position 0 so the
	 * reader starts at the first byte.
	 */
	final BpcRequest buildHttpRequest(int type, BpcRequest req, HttpResponse resp) {
		BpcRequest request = new BpcRequest(req);

		HttpMessageParcelable m = new HttpMessageParcelable(resp);

		m.setType(type);
		Parcel parcel = Parcel.obtain();
		m.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		request.setParcel(parcel);
		return request;
	}

	final BpcRequest buildTimingRequest(BpcRequest req, long start_, long end_, long duration_) {
		BpcRequest request = new BpcRequest(req);

		HttpMessageParcelable m = new HttpMessageParcelable(null);

		m.setStartTime(start_);
		m.setEndTime(end_);
		m.setDuration(duration_);
		m.setType(7);
		Parcel parcel = Parcel.obtain();
		m.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		request.setParcel(parcel);
		return request;
	}

	public String process(BpcRequest request) {
		HttpRequestParcel m = (HttpRequestParcel) HttpRequestParcel.CREATOR.createFromParcel(request.getParcel());

		HttpCallback cb = null;
		BpcRequest result;
		ClientConfigBuilder req = m.getRequest();
		// Version 1 starts a fetch and reports type 8 when fetch returns null. Version 2 reports
		// type 1 or 2 depending on whether the codec accepts the request id. Other versions send
		// nothing.
		switch (m.getVersion()) {
		case 1:
			cb = new HttpCallback(this, request);
			req.setListener(cb);
			req.setCallback(cb);
			if (this.codec.fetch(req) == null) {
				result = buildHttpRequest(8, request, null);
				if (this.listener != null)
					this.listener.onRequest(result);
			}
			break;
		case 2:
			boolean exist = this.codec.accept(req.getRequestId());
			int type = exist ? 1 : 2;
			result = buildHttpRequest(type, request, null);
			result.setPriority(1);
			if (this.listener != null)
				this.listener.onRequest(result);
			break;
		default:
			break;
		}

		return request.getRequestId();
	}

	public void bind(Context context_) {
		this.context = context_;
		this.codec.initialize(this.context);
	}

	public void stop() {
		this.codec.stop();
	}
}
