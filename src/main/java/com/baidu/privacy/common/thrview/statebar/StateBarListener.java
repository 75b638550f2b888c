package com.baidu.privacy.common.thrview.statebar;

public interface StateBarListener {
    /**
     * The user tapped the state bar.
     */
    void onStateBarClick();
}
