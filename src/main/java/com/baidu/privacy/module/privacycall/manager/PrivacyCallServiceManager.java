/*
 * Presents the privacy call service's operations to app code through a process-wide singleton,
 * which starts the service when it is created and forwards each call over a binding. Every
 * forwarding method follows one pattern. While no service reference is held, it requests a bind
 * and returns null at once. Once PrivacyCallConnection has stored the reference, it calls through
 * and turns a RemoteException into a logged null. Callers must therefore expect null from their
 * first calls and can retry after the ACTION_PCS_CONNECTED broadcast.
 */
package com.baidu.privacy.module.privacycall.manager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.baidu.privacy.common.BDObject;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.service.IPrivacyCallService;
import com.baidu.privacy.module.privacycall.service.PrivacyCallService;
import com.baidu.privacy.module.privacycall.service.PrivacyCallServiceBase;
import com.baidu.privacy.util.Logger;

import java.security.InvalidParameterException;
import java.util.List;

public class PrivacyCallServiceManager extends PrivacyCallServiceBase {
    static final String TAG = PrivacyCallServiceManager.class.getSimpleName();
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * manager published by another thread.
     */
    private volatile static PrivacyCallServiceManager instance = null;
    
    Context context = null;
    /**
     * Written by PrivacyCallConnection. Null means the service is not yet bound or has
     * disconnected, and each forwarding method uses it to decide whether to bind.
     */
    IPrivacyCallService privacyCallService = null;
    private ServiceConnection serviceConnection = new PrivacyCallConnection(this);
    
    /**
     * startService keeps the service running on its own, whether or not this manager is bound to
     * it.
     */
    private PrivacyCallServiceManager(Context context) {
        Logger.verbose(TAG, "PrivacyCallServiceManager(Context context). 构造函数");
        if(context == null) {
            throw new InvalidParameterException(TAG + " PrivacyCallServiceManager(Context context). The context can not be null.");
        }
        this.context = context;
        Intent intent = new Intent(this.context, PrivacyCallService.class);
        this.context.startService(intent);
    }
    
    /**
     * Uses double-checked locking. Only the call that creates the instance uses its context, so
     * later calls get the existing manager whatever context they pass. A null context on that
     * first call throws InvalidParameterException.
     */
    public static PrivacyCallServiceManager getInstance(Context context) {
        if(instance == null) {
            synchronized(PrivacyCallServiceManager.class) {
                if(instance == null) {
                    PrivacyCallServiceManager pcsm = new PrivacyCallServiceManager(context);
                    if(pcsm != null) {
                        instance = pcsm;
                    }
                }
            }
        }
        return instance;
    }
    
    /**
     * Binding is asynchronous and the reference is set later in PrivacyCallConnection, so this
     * returns before the service can be used. BIND_AUTO_CREATE creates the service if it is not
     * running.
     */
    public void bindService() {
        Logger.verbose(TAG, "bindService PrivacyCallService");
        if(privacyCallService == null) {
            Intent intent = new Intent(this.context, PrivacyCallService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public List<ContactItem> getContacts() {
        List<ContactItem> contactsList = null;
        if(privacyCallService == null) {
            Logger.verbose(TAG, "List<ContactItem> getContacts(). The privacyCallService is null. Now trying to binder service.");
            this.bindService();
        } else {
            try {
                contactsList = privacyCallService.getContacts();
            } catch (RemoteException e) {
                Logger.verbose(TAG, "List<ContactItem> getContacts(). RemoteException:" + e.toString());
            }
        }
        return contactsList;
    }

    @Override
    public List<CallDataItem> getCallDatas() {
        List<CallDataItem> callDataList = null;
        if(privacyCallService == null) {
            Logger.verbose(TAG, "List<CallDataItem> getCallDatas(). The privacyCallService is null. Now trying to binder service.");
            this.bindService();
        } else {
            try {
                callDataList = privacyCallService.getCallDatas();
            } catch (RemoteException e) {
                Logger.verbose(TAG, "List<CallDataItem> getCallDatas(). RemoteException:" + e.toString());
            }
        }
        return callDataList;
    }

    @Override
    public List<CallLogItem> getCallLogs() {
        List<CallLogItem> callLogs = null;
        if(privacyCallService == null) {
            Logger.verbose(TAG, "List<CallLogItem> getCallLogs(). The privacyCallService is null. Now trying to binder service.");
            this.bindService();
        } else {
            try {
                callLogs = privacyCallService.getCallLogs();
            } catch (RemoteException e) {
                Logger.verbose(TAG, "List<CallLogItem> getCallLogs(). RemoteException:" + e.toString());
            }
        }
        return callLogs;
    }

    @Override
    public List<ContactItem> getPrivacyContacts(String number) {
        List<ContactItem> returnList = null;
        if(privacyCallService == null) {
            Logger.verbose(TAG, "List<ContactItem> isPrivacyContact(String number). The privacyCallService is null. Now trying to binder service.");
            this.bindService();
        } else {
            try {
                returnList = privacyCallService.getPrivacyContacts(number);
            } catch (RemoteException e) {
                Logger.verbose(TAG, "List<ContactItem> isPrivacyContact(String number). RemoteException:" + e.toString());
            }
        }
        return returnList;
    }

    @Override
    public BDObject doDbOperation(int operationType, BDObject obj) {
        BDObject bdObject = null;
        if(privacyCallService == null) {
            Logger.verbose(TAG, "void doDbOperation(int operationType, List<BDObject> obj). The privacyCallService is null. Now trying to binder service.");
            this.bindService();
        } else {
            try {
                bdObject = privacyCallService.doDbOperation(operationType, obj);
            } catch (RemoteException e) {
                Logger.verbose(TAG, "void doDbOperation(int operationType, List<BDObject> obj). RemoteException:" + e.toString());
            }
        }
        return bdObject;
    }

    @Override
    public BDObject getContactNumbers() {
        BDObject bdObject = null;
        if(privacyCallService == null) {
            Logger.verbose(TAG, "BDObject getContactNumbers(). The privacyCallService is null. Now trying to binder service.");
            this.bindService();
        } else {
            try {
                bdObject = privacyCallService.getContactNumbers();
            } catch (RemoteException e) {
                Logger.verbose(TAG, "BDObject getContactNumbers(). RemoteException:" + e.toString());
            }
        }
        return bdObject;
    }
}
