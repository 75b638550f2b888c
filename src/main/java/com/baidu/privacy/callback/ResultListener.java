/*
 * Callback interface with a single no-argument method used to signal a result.
 */
package com.baidu.privacy.callback;

public interface ResultListener {
    public void onResult();
}
