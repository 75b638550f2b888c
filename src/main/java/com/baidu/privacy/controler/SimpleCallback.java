/*
 * Single-method callback signalling that some work has finished, with no result or error passed
 * back.
 */
package com.baidu.privacy.controler;

public interface SimpleCallback {
    void onDone();
}
