/*
 * Saves or checks a code for a given type by delegating to the authenticator held in AppMain's
 * components.
 */
package com.baidu.privacy.module.authenticate.digitcode.presenter;

import com.baidu.privacy.controler.AppMain;

public class PinCodeStore {
    public void save(int type, String code) {
        AppMain.getComponents().authenticator.setPassword(type, code);
    }

    public boolean verify(int type, String code) {
        return AppMain.getComponents().authenticator.checkPassword(type, code);
    }

}
