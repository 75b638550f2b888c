/*
 * Binder interface with a single call: execCommand takes a command id and an optional parameter,
 * and returns a result.
 */
package com.baidu.privacy.module.miguanservice;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * M管 对外的接口，服务端（Stub）和客户端（Proxy）都要实现此接口。
 */
public interface IMiguanService extends IInterface {
    public MiguanServiceCommandResult execCommand(int cid, MiguanServiceCommandParameter param) throws RemoteException;
}
