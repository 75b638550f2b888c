/*
 * AppLockTable calls this listener with one of the four TABLE_* codes after each table operation.
 */
package com.baidu.privacy.module.applock.modal.provider;

public interface AppLockTableChangeListener {
    public static final int TABLE_QUERY = 3;
    public static final int TABLE_INSERT = 0;
    public static final int TABLE_UPDATE = 2;
    public static final int TABLE_DELETE = 1;

    public void onChange(int type);
}
