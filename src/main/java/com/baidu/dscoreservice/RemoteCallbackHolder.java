/*
 * Tracks one registered client callback and its death link. register links a BinderDeathListener
 * to the callback's binder; when that process dies, the listener calls onBinderDied, which clears
 * the state so getCallback returns null. unregister removes the link and clears the same fields.
 * All fields are guarded by lock.
 */
package com.baidu.dscoreservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 管理远程binder对象，能够在客户端binder对象死掉的时候收到通知，开发中简化客户端远程对象的管理
 */
public class RemoteCallbackHolder {

    /**
     * 客户端注册连接信息保护锁对象
     */
    private Object lock = new Object();

    /**
     * 客户端注册角标，无法将在此初始化，对象不一样这个对象值就不一样
     */
    private IBinder binderToken = null;

    /**
     * 远程binder调用死亡监听
     */
    private BinderDeathListener deathRecipient = null;

    /**
     * 注册远程对象的callback，注册之后如果远程对象的进程结束就会进行onBinderDied调用
     *
     * @param callback 远程binder对象，存在于客户端
     * @return 是否成功
     */
    public boolean register(IInterface callback) {
        // Only one callback can be registered at a time: a second register before unregister or
        // death throws IllegalArgumentException. This check runs outside the lock.
        if (binderToken != null) {
            throw new IllegalArgumentException("RemoteCallback register bindertoken is not null");
        }

        boolean success = false;
        synchronized (lock) {
            try {
                binderToken = callback.asBinder();
                deathRecipient = new BinderDeathListener(this, callback);
                binderToken.linkToDeath(deathRecipient, 0);
                success = true;
            } catch (RemoteException ex) {
                DsLog.logError("RemoteCallback register exception...");
                success = false;
            }
        }

        return success;
    }

    /**
     * 取消客户端对象监听
     *
     * @return 是否成功
     */
    public boolean unregister() {
        boolean success = false;
        synchronized (lock) {
            if (deathRecipient != null) {
                // Returns the result of unlinkToDeath; the fields are cleared either way, so a
                // later register is allowed.
                success = deathRecipient.callback.asBinder().unlinkToDeath(deathRecipient, 0);
            }

            binderToken = null;
            deathRecipient = null;
        }

        return success;
    }

    public IInterface getCallback() {
        synchronized (lock) {
            IInterface tCallback = null;
            if (deathRecipient != null) {
                tCallback = deathRecipient.callback;
            }

            return tCallback;
        }
    }

    public void onBinderDied() {
        DsLog.logError("client binder died...");
        synchronized (lock) {
            // Clearing both fields makes getCallback return null and lets a new register pass the
            // single-registration check.
            binderToken = null;
            deathRecipient = null;
        }
    }
}
