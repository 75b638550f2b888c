/*
 * Callback that receives the vertical scroll offset each time ScrollHandler polls.
 */
package com.baidu.privacy.common.customview;

public interface OnScrollListener {
    public void onScrolled(int scrollY);
}
