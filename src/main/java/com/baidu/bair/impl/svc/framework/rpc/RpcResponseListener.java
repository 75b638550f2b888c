/*
 * Receives the transport's lifecycle events for one PendingRequest and turns each terminal event
 * into a status, statistics counts, and a wake-up or callback. Every terminal path first flushes
 * the collector with report. It then bumps the per-mode category (300 for mode 2, 200 otherwise),
 * bumps category 400 if flag bit 2 is set, and removes the request from the pending map. Mode 2
 * requests are woken by releasing timeoutTracker. On failure and success only other modes get the
 * upload callback, while cancel calls it for every mode.
 */
package com.baidu.bair.impl.svc.framework.rpc;

import com.baidu.bair.ext.svc.request.HttpResponse;
import com.baidu.bair.ext.svc.request.ResponseListener;
import com.baidu.bair.impl.info.ReportPayload;

class RpcResponseListener implements ResponseListener {
	final PendingRequest request;

	RpcResponseListener(PendingRequest o) {
		request = o;
	}

	@Override
	public void onStart() {

		RpcLogger.info("start send : " + request.requestId);

	}

	@Override
	public void onCancel(HttpResponse response) {

		RpcLogger.info("cancel : " + request.requestId);

		// report runs before this event's counts are added, so those counts go out with the next
		// snapshot.
		StatCollector.getInstance().report();

		if (2 == request.mode) {
			StatCollector.getInstance().count("300", "9");
		} else {
			StatCollector.getInstance().count("200", "9");
			request.timeoutTracker.release();
		}
		if ((request.flags & 2) != 0) {
			StatCollector.getInstance().count("400", "9");
		}

		// Status 4 marks a cancel, distinct from the codes 1, 2, 3 and 5 that onFailure sets.
		request.status = 4;
		request.removePending();
		if (2 == request.mode) {
			request.timeoutTracker.release();
		}

		if (request.callback != null) {
			request.callback.onUploaded(request.requestId, request.status, null);
		}

	}

	@Override
	public void onFailure(HttpResponse response) {

		RpcLogger.info("send : " + request.requestId + " failed  errcode = " + response.code);

		StatCollector.getInstance().report();

		if ((request.flags & 2) != 0) {
			StatCollector.getInstance().count("400", "2");
		}

		request.removePending();

		// map the transport error code to the upload status
		switch (response.code) {
		case 8:
		case 128: {
			request.status = 1;
			break;
		}
		case 16: {
			request.status = 3;
			break;
		}
		case 32: {
			request.status = 2;
			break;
		}
		default:
			request.status = 5;
			break;
		}

		if (2 == request.mode) {
			StatCollector.getInstance().count("300", "2");
			request.timeoutTracker.release();
		} else {
			StatCollector.getInstance().count("200", "2");
			if (request.callback != null) {
				request.callback.onUploaded(request.requestId, request.status, null);
			}
		}

	}

	@Override
	public void onSuccess(HttpResponse response) {

		RpcLogger.info("send : " + request.requestId + " success ");
		StatCollector.getInstance().report();

		// Bucket sub-key for the time from send's startTime to now. For example, 150 ms gives 5.
		// It is null if the clock went backwards, and count ignores a null sub-key.
		String bin = StatCollector.getInstance().bucketOf(request.startTime, System.currentTimeMillis());

		if ((request.flags & 2) != 0) {
			StatCollector.getInstance().count("400", "1");
			StatCollector.getInstance().count("400", bin);
		}

		request.removePending();

		request.status = 0;
		// Status starts at 0 and drops to 5 if unpackData throws. In that case the callback gets
		// status 5 with a null body.
		try {
			request.responseBody = ReportPayload.unpackData(response.body);
		} catch (Exception e) {
			request.status = 5;
			RpcLogger.error("decrypt failed!!!\n" + e.toString());
			request.responseBody = null;
		}

		if (2 == request.mode) {
			StatCollector.getInstance().count("300", "1");
			StatCollector.getInstance().count("300", bin);
			request.timeoutTracker.release();
		} else {
			StatCollector.getInstance().count("200", "1");
			StatCollector.getInstance().count("200", bin);
			if (request.callback != null) {
				request.callback.onUploaded(request.requestId, request.status, request.responseBody);
			}
		}

	}
}
