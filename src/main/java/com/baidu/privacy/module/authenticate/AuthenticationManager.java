/*
 * Keeps one eagerly created shared instance that owns a PasswordConfig and passes password checks
 * and updates on to it. init must run before any check or setter, because it initializes the
 * config and registers this instance for the config's change notifications. unregister removes
 * that registration.
 */
package com.baidu.privacy.module.authenticate;

import android.content.Context;

public class AuthenticationManager implements ConfigChangeListener {
    private static final String TAG = AuthenticationManager.class.getSimpleName();
    private PasswordConfig config;
    private String pendingValue = "";
    private static AuthenticationManager INSTANCE = new AuthenticationManager();

    public static AuthenticationManager getInstance() {
        return INSTANCE;
    }

    private AuthenticationManager() {
        config = new PasswordConfig();
    }

    public void init(Context context) {
        config.init(context);
        config.addListener(this);
    }

    public void unregister() {
        config.removeListener(this);
    }

    public void setValue(String value) {
        synchronized(pendingValue) {
            pendingValue = value;
        }
        onChange(2);
    }

    /**
     * Picks the check by confType: 0 verifies against whichever password type is currently
     * recorded, and 1 verifies the security answer. The value is turned into text with toString,
     * so a null value throws NullPointerException.
     */
    public boolean doCheck(int confType, Object value) {
        String userVal = null;
        switch (confType) {
            case 0: // current password
                userVal = value.toString();
                return config.checkCurrentPassword(userVal);
            case 1: // security answer
                userVal = value.toString();
                return config.checkSecurityAnswer(userVal);
            default:
                throw new IllegalArgumentException(TAG +
                        " doCheck(int confType, Object value). The confType is "
                        + confType);
        }
    }

    /**
     * Receives 0 after PasswordConfig stores a password type, 1 after it stores a security
     * question, and 2 from setValue. Any other type throws, and the exception propagates to
     * whichever setter triggered the notification.
     */
    @Override
    public void onChange(int changeType) {
        switch (changeType) {
            case 0:
                // do nothing
                break;
            case 1:
                // do nothing
                break;
            case 2:
                // do nothing
                break;
            default:
                throw new IllegalArgumentException(TAG +
                        " onChange(int changeType). The changeType is "
                        + changeType);

        }
    }

    public void setPassword(int type, String pwd) {
        config.setPassword(type, pwd);
    }

    public void setSecurityQuestion(String question, String answer) {
        config.setSecurityQuestion(question, answer);
    }
}
