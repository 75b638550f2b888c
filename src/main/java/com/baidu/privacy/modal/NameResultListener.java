/*
 * Callback that receives an operation's result together with the resulting name.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.fileencrypt.EncryptResult;

public interface NameResultListener {

    void onFinished(EncryptResult result, String name);
}
