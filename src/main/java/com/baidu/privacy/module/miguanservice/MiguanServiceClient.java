/*
 * Gives the app one process-wide client for MiguanService. Creating it starts the service, and
 * bindService connects asynchronously. ServiceConnectionImpl then sets or clears the miguanService
 * proxy field that execCommand relies on. A command sent before the connection exists only
 * triggers a bind and returns null, so callers must retry once the service has connected.
 */
package com.baidu.privacy.module.miguanservice;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.baidu.privacy.util.Logger;

/**
 * Client
 */
public class MiguanServiceClient extends MiguanServiceStub {

    /**
     * 客户端标识
     */
    static final String     TAG          = MiguanServiceClient.class
            .getSimpleName();
    /**
     * 实例
     */
    private static volatile MiguanServiceClient instance       = null;
    /**
     * 上下文
     */
    private Context                             context        = null;
    /**
     * 服务代理
     */
    IMiguanService                              miguanService = null;
    /**
     * 连接服务
     */
    private ServiceConnection                   connection     = new ServiceConnectionImpl(
            this);

    /**
     * constructor
     * 
     * @param context
     */
    private MiguanServiceClient(final Context context) {
        // The application context is kept so the singleton holds no short-lived context.
        // startService keeps the service running apart from any binding.
        this.context = context.getApplicationContext();
        this.context.startService(new Intent(this.context, MiguanService.class));
    }

    /**
     * 获取实例
     * 
     * @param context
     * @return
     */
    public static MiguanServiceClient getInstance(final Context context) {
        // Double-checked locking on the volatile field creates the client once. The context
        // argument matters only on that first call and is ignored afterwards.
        if (instance == null) {
            synchronized (MiguanServiceClient.class) {
                if (instance == null) {
                    MiguanServiceClient temp = new MiguanServiceClient(
                            context);
                    if (temp != null) {
                        instance = temp;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 绑定服务
     */
    public void bindService() {
        
        Logger.verbose(TAG, "bindService MiguanService");
        
        // Already connected, so there is nothing to do. The proxy is set later by
        // ServiceConnectionImpl, never by this method.
        if (miguanService != null) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException(TAG
                    + " bindService. The context is null.");
        }

        Intent startIntent = new Intent(context, MiguanService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The call returns before the
        // connection exists.
        context.bindService(startIntent, connection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 调用服务
     * 
     * @param nCommandType
     * @param param
     * @return 结果
     */
    @Override
    public MiguanServiceCommandResult execCommand(final int nCommandType,
            final MiguanServiceCommandParameter param) {
        MiguanServiceCommandResult result = null;

        // With no proxy yet, a bind is started and null is returned rather than waiting for the
        // connection.
        if (miguanService == null) {
            Logger.verbose(TAG,
                    "execCommand. The miguanService is null. "
                            + "Now trying to binder service.");
            bindService();
        } else {
            try {
                result = miguanService.execCommand(
                        nCommandType, param);
            } catch (RemoteException remoteException) {
                // A failed remote call is logged and also yields null, so null means either not
                // connected or remote failure.
                Logger.verbose(TAG, "execCommand. "
                        + "The commandType is " + nCommandType
                        + " RemoteException:" + remoteException);
            }
        }

        return result;
    }
}
