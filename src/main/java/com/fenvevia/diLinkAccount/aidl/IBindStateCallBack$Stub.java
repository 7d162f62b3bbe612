package com.fenvevia.diLinkAccount.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side: receives transactions on this binder and dispatches them to the abstract methods.
 */
public abstract class IBindStateCallBack$Stub extends Binder implements IBindStateCallBack {
    private static final String DESCRIPTOR = "com.fenvevia.diLinkAccount.aidl.IBindStateCallBack";
    static final int TRANSACTION_onChange = 2;
    static final int TRANSACTION_onDoNothing = 1;
    static final int TRANSACTION_onLogout = 3;

    public IBindStateCallBack$Stub() {
        // Registers this object so that asInterface in the same process returns it directly, with
        // no parceling.
        attachInterface(this, DESCRIPTOR);
    }

    public static IBindStateCallBack asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof IBindStateCallBack)) {
            return new IBindStateCallBack$Stub$Proxy(obj);
        }
        return (IBindStateCallBack) iin;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // Throws if the parcel's interface token is not DESCRIPTOR, so a parcel for another
            // interface is never read.
            data.enforceInterface(DESCRIPTOR);
            onDoNothing();
            reply.writeNoException();
            return true;
        } else if (code == 2) {
            data.enforceInterface(DESCRIPTOR);
            // Java evaluates arguments left to right, so the first string read becomes newOpenId,
            // matching the Proxy.
            onChange(data.readString(), data.readString());
            reply.writeNoException();
            return true;
        } else if (code == 3) {
            data.enforceInterface(DESCRIPTOR);
            onLogout();
            reply.writeNoException();
            return true;
        } else if (code != 1598968902) {
            return super.onTransact(code, data, reply, flags);
        } else {
            reply.writeString(DESCRIPTOR);
            return true;
        }
    }

    public static boolean setDefaultImpl(IBindStateCallBack impl) {
        // Once a default is set, any further call throws, even with null. A first call with null
        // returns false and sets nothing.
        if (IBindStateCallBack$Stub$Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
        } else if (impl == null) {
            return false;
        } else {
            IBindStateCallBack$Stub$Proxy.sDefaultImpl = impl;
            return true;
        }
    }

    public static IBindStateCallBack getDefaultImpl() {
        return IBindStateCallBack$Stub$Proxy.sDefaultImpl;
    }
}
