/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.baidu.privacy.common.thrview.swipelistview;

public interface SwipeCallback {
}
