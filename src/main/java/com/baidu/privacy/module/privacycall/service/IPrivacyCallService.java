package com.baidu.privacy.module.privacycall.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.privacy.common.BDObject;

import java.util.List;

/**
 * Binder interface of PrivacyCallService, served by PrivacyCallEngine in the service process.
 */
public interface IPrivacyCallService extends IInterface {

    public List getContacts() throws RemoteException;

    public List getCallDatas() throws RemoteException;

    public List getCallLogs() throws RemoteException;

    public List getPrivacyContacts(String number) throws RemoteException;

    /** Runs one of PrivacyCallEngine's operation codes; the result is item 0. */
    public BDObject doDbOperation(int operationType, BDObject obj) throws RemoteException;

    /** Item 0 is the map number -> List of ContactItem. */
    public BDObject getContactNumbers() throws RemoteException;
}
