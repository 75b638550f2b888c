/*
 * Eagerly created process-wide singleton that stores one session key string, which stays null
 * until setSessionKey is called.
 */
package com.baidu.privacy.session;

public class SessionManager {
    private static SessionManager instance = new SessionManager();
    private String sessionKey;

    public static SessionManager getInstance() {
        return instance;
    }

    private SessionManager() {
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
