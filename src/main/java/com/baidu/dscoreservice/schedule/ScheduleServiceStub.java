/*
 * Service-side dispatcher for ScheduleService: a concrete subclass supplies the operations, and
 * asInterface gives callers a ScheduleService for any binder. onTransact checks the interface
 * token, unpacks each code's arguments in the order the proxy wrote them, calls the operation, and
 * writes a no-exception marker followed by the result. Codes it does not know go to Binder's
 * default handling.
 */
package com.baidu.dscoreservice.schedule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScheduleServiceStub extends Binder
    implements ScheduleService
{

    public ScheduleServiceStub()
    {
        // attachInterface lets queryLocalInterface find this object within the same process, so
        // those callers skip marshalling.
        attachInterface(this, "com.baidu.dscoreservice.schedule.IScheduleService");
    }

    /**
     * A null binder yields null, and a local ScheduleService is returned directly. Otherwise,
     * calls go through a new ScheduleServiceProxy over the binder.
     */
    public static ScheduleService asInterface(IBinder ibinder)
    {
        Object obj;
        if(ibinder == null)
        {
            obj = null;
        } else
        {
            IInterface iinterface = ibinder.queryLocalInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            if(iinterface != null && (iinterface instanceof ScheduleService))
                obj = (ScheduleService)iinterface;
            else
                obj = new ScheduleServiceProxy(ibinder);
        }
        return ((ScheduleService) (obj));
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        default:
            return super.onTransact(code, data, reply, flags);

        // Replies to an interface query with the descriptor; no token is enforced for this code.
        case 1598968902: 
            reply.writeString("com.baidu.dscoreservice.schedule.IScheduleService");
            return true;

        case 1: // '\001'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            boolean flag1 = registerTask(data.readString(), data.readString());
            reply.writeNoException();
            int i1;
            // Booleans go back as 1 for true and 0 for false, which the proxy's nonzero test
            // decodes.
            if(flag1)
                i1 = 1;
            else
                i1 = 0;
            reply.writeInt(i1);
            return true;

        case 2: // '\002'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            // Arguments are evaluated left to right, so the two strings, the policy flag, the
            // policy fields and the listener binder are read in exactly the order the proxy wrote
            // them. Reordering these expressions would misread the parcel.
            String s1 = pushData(data.readString(), data.readString(), data.readInt() != 0 ? (AccessPolicy)AccessPolicy.CREATOR.createFromParcel(data) : null, ScheduleListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            // The result string follows the no-exception marker, matching the proxy's
            // readException followed by readString.
            reply.writeString(s1);
            return true;

        case 3: // '\003'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            // A zero flag skips CREATOR and passes null as the policy. The listener binder becomes
            // null, the local listener, or a proxy, through ScheduleListenerStub.asInterface.
            String s = pullData(data.readString(), data.readString(), data.readInt() != 0 ? (AccessPolicy)AccessPolicy.CREATOR.createFromParcel(data) : null, ScheduleListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeString(s);
            return true;

        case 4: // '\004'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            // createByteArray reads the length-prefixed array, so in this case the policy flag
            // follows the bytes rather than a second string.
            String s3 = startTaskWithData(data.readString(), data.createByteArray(), data.readInt() != 0 ? (AccessPolicy)AccessPolicy.CREATOR.createFromParcel(data) : null, ScheduleListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeString(s3);
            return true;

        case 5: // '\005'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            String s2 = updateData(data.readString(), data.readString(), data.readInt() != 0 ? (AccessPolicy)AccessPolicy.CREATOR.createFromParcel(data) : null, ScheduleListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeString(s2);
            return true;

        case 6: // '\006'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            String s4 = deleteData(data.readString(), data.readString(), data.readInt() != 0 ? (AccessPolicy)AccessPolicy.CREATOR.createFromParcel(data) : null, ScheduleListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeString(s4);
            return true;

        case 7: // '\007'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            // unregisterTask and pauseTask both read taskId and then scheme.
            boolean flag = unregisterTask(data.readString(), data.readString());
            reply.writeNoException();
            int l;
            if(flag)
                l = 1;
            else
                l = 0;
            reply.writeInt(l);
            return true;

        case 8: // '\b'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            boolean flag2 = pauseTask(data.readString(), data.readString());
            reply.writeNoException();
            int k;
            if(flag2)
                k = 1;
            else
                k = 0;
            reply.writeInt(k);
            return true;

        case 9: // '\t'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleService");
            // isReady takes no arguments, so only the token is checked before the call.
            boolean flag3 = isReady();
            reply.writeNoException();
            int j1;
            if(flag3)
                j1 = 1;
            else
                j1 = 0;
            reply.writeInt(j1);
            return true;
        }
    }
}
