/*
 * Base event handed to AppChangeListener; AppManager sets type 2 to 5 for package changes and 6
 * for external-storage changes.
 */
package com.baidu.privacy.module.applock.appmanager;

public class AppEvent {
    public int type;
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type: ").append(type);
        return builder.toString();
    }
}
