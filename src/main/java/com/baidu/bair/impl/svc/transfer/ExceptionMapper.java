/*
 * Translates an IOException into an error code and message on the given response. Socket and
 * unknown-host errors become 16, socket timeouts become 8, and every other IOException becomes 64;
 * each message wraps the exception's own text.
 */
package com.baidu.bair.impl.svc.transfer;

import com.baidu.bair.ext.svc.request.HttpResponse;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class ExceptionMapper {
	public static void mapException(IOException e, HttpResponse response) {
		if (e instanceof SocketException || e instanceof UnknownHostException) {
			response.code = 16;
			response.message = "Error occured while processing request:{ "
					+ e.getMessage() + " }";
		} else if (e instanceof SocketTimeoutException) {
			response.code = 8;
			response.message = "Time out: { " + e.getMessage() + " }";
		} else {
			response.code = 64;
			response.message = "Local file IO exception occured: { "
					+ e.getMessage() + " }";
		}
	}
}
