/*
 * Receives PasswordConfig change notifications as an integer change type.
 */
package com.baidu.privacy.module.authenticate;

public interface ConfigChangeListener {
    void onChange(int changeType);
}
