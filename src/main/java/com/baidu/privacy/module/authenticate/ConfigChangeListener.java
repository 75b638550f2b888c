package com.baidu.privacy.module.authenticate;

public interface ConfigChangeListener {
    void onChange2(int changeType);
}
