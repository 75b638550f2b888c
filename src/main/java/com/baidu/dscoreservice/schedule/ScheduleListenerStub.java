/*
 * Receives listener callbacks: asInterface turns a binder into a ScheduleListener, and onTransact
 * checks the interface token, unpacks the arguments for codes 1 to 5 and calls the matching
 * abstract callback on the subclass.
 */
package com.baidu.dscoreservice.schedule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScheduleListenerStub extends Binder
    implements ScheduleListener
{

    public ScheduleListenerStub()
    {
        // Registering this object under the descriptor lets queryLocalInterface return it directly
        // to callers in the same process.
        attachInterface(this, "com.baidu.dscoreservice.schedule.IScheduleListener");
    }

    /**
     * A null binder gives null, and a local binder that already implements ScheduleListener is
     * returned as it is. Any other binder is wrapped in a ScheduleListenerProxy.
     */
    public static ScheduleListener asInterface(IBinder ibinder)
    {
        Object obj;
        if(ibinder == null)
        {
            obj = null;
        } else
        {
            IInterface iinterface = ibinder.queryLocalInterface("com.baidu.dscoreservice.schedule.IScheduleListener");
            if(iinterface != null && (iinterface instanceof ScheduleListener))
                obj = (ScheduleListener)iinterface;
            else
                obj = new ScheduleListenerProxy(ibinder);
        }
        return ((ScheduleListener) (obj));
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

        // Answers an interface-descriptor query by writing the descriptor, and checks no token for
        // this code.
        case 1598968902: 
            reply.writeString("com.baidu.dscoreservice.schedule.IScheduleListener");
            return true;

        case 1: // '\001'
            // enforceInterface rejects a parcel whose token names a different descriptor before
            // any argument is read.
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleListener");
            onStart(data.readString());
            reply.writeNoException();
            return true;

        case 2: // '\002'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleListener");
            // Java evaluates arguments left to right, so the string, the int and the long are read
            // in the order they were written.
            onProgress(data.readString(), data.readInt(), data.readLong());
            reply.writeNoException();
            return true;

        case 3: // '\003'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleListener");
            onError(data.readString(), data.readInt(), data.readString());
            reply.writeNoException();
            return true;

        case 4: // '\004'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleListener");
            onComplete(data.readString(), data.readInt(), data.readString());
            reply.writeNoException();
            return true;

        case 5: // '\005'
            data.enforceInterface("com.baidu.dscoreservice.schedule.IScheduleListener");
            String s = data.readString();
            com.baidu.dscoreservice.schedule.ScheduleMessage schedulemessage;
            // A leading nonzero int marks a message that is present; 0 stands for null, and no
            // message fields follow it.
            if(data.readInt() != 0)
                schedulemessage = ScheduleMessage.CREATOR.createFromParcel(data);
            else
                schedulemessage = null;
            onMessage(s, schedulemessage);
            reply.writeNoException();
            return true;
        }
    }
}
