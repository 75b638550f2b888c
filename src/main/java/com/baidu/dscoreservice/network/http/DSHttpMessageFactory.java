/*
 * Builds failure DSHttpMessages with power-of-two codes that RequestCallback.onResponse switches
 * on. Codes 2 and 4 become cancellations, 16 triggers a resend once the network fits, and the rest
 * become errors.
 */
package com.baidu.dscoreservice.network.http;

import com.baidu.dscoreservice.network.http.b.NetTypeCall;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class DSHttpMessageFactory {
    /**
     * A canceled call yields code 2 whatever the exception was, so a read broken off by
     * cancellation is reported as a cancel rather than as network error code 16.
     */
    public static DSHttpMessage fromResponseBodyError(NetTypeCall call, IOException e) {
        boolean canceled = call.isCanceled();
        DSHttpMessage msg = new DSHttpMessage();
        if (canceled) {
            msg.code = 2;
            msg.content = "Canceled by handle";
        } else {
            msg.code = 16;
            msg.content =  "Exception occured while reading response body: { " + e.getMessage() + " }";
        }
        return msg;
    }

    /**
     * Maps a cancel flag to a message: 1 gives code 4, 2 gives code 2, and 3 or any other value
     * gives code 0 with placeholder content.
     */
    public static DSHttpMessage fromCode(int errorCode) {
        DSHttpMessage msg = new DSHttpMessage();
        switch (errorCode) {
            case 1:
                msg.code = 4;
                msg.content = "Canceld because NetType is not fitted";
                break;
            case 2:
                msg.code = 2;
                msg.content = "Canceled by handle";
                break;
            case 3:
            default:
                msg.code = 0;
                msg.content = "...";
                break;
        }
        return msg;
    }

    public static DSHttpMessage fromException(IOException e) {
        DSHttpMessage msg = new DSHttpMessage();
        // UnknownHostException is not a SocketException, so both are listed to give host-lookup
        // and socket failures the same code 16.
        if (e instanceof SocketException || e instanceof UnknownHostException) {
            msg.code = 16;
            msg.content = "Error occured while processing request:{ " + e.getMessage() + " }";
        } else if (e instanceof SocketTimeoutException) {
            msg.code = 8;
            msg.content = "Time out while writing: { " + e.getMessage() + " }";
        } else {
            msg.code = 64;
            msg.content = "Local file IO exception occured: { " + e.getMessage() + " }";
        }
        return msg;
    }
}
