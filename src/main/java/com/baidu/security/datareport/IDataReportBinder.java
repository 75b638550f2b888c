/*
 * Declares the report calls that DataReportStub dispatches as transaction codes 1 to 8 and
 * DataReportManager implements. Through a proxy, every method may throw RemoteException.
 */
package com.baidu.security.datareport;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IDataReportBinder extends IInterface {
    Map getConfig() throws RemoteException;

    void reportCountedRecord(int module, Map tags, int key, int count) throws RemoteException;

    void reportCrash(int module, String record) throws RemoteException;

    void reportPrimitives(int module, long longValue, boolean boolValue, float floatValue, double doubleValue, String text) throws RemoteException;

    void reportRecord(int module, String record) throws RemoteException;

    void reportRepeatedRecord(int module, Map tags, int key, String value) throws RemoteException;

    void reportTagged(int module, String record) throws RemoteException;

    void updateConfig(Map configs) throws RemoteException;
}
