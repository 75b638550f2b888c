/*
 * Contract for lock actions requested by an activity: it registers result listeners, sends string
 * requests with action or result callbacks, tracks a current package string, and checks two
 * characters against a pattern.
 */
package com.baidu.privacy.callback;

/**
 * app lock interface for activity
 */
public interface AppLockController {

    void registerListener(ResultListener listener);

    void requestAction(String value, ActionListener listener);

    void requestActionWithResult(String value, ResultListener listener);

    String getCurrentPackage();

    void setCurrentPackage(String value);

    boolean verifyPattern(char first, char second, ResultListener listener);

}
