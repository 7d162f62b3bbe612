package com.fenvevia.diLinkAccount.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of ISDKFor3part: code 1 is getAccountBindState and code 2 is setBYDAccountBind.
 */
public abstract class ISDKFor3part$Stub extends Binder implements ISDKFor3part {
    private static final String DESCRIPTOR = "com.fenvevia.diLinkAccount.aidl.ISDKFor3part";
    static final int TRANSACTION_getAccountBindState = 1;
    static final int TRANSACTION_setBYDAccountBind = 2;

    public ISDKFor3part$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ISDKFor3part asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof ISDKFor3part)) {
            return new ISDKFor3part$Stub$Proxy(obj);
        }
        return (ISDKFor3part) iin;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                // Reads follow the Proxy's write order: one string, one int, then four strings.
                setBYDAccountBind(data.readString(), data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        } else {
            data.enforceInterface(DESCRIPTOR);
            // asInterface wraps the callback binder: a Proxy for a remote caller, the object
            // itself in the same process, null if none was sent.
            getAccountBindState(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), IBindStateCallBack$Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
    }

    /**
     * Same once-only rule as IBindStateCallBack$Stub.setDefaultImpl.
     */
    public static boolean setDefaultImpl(ISDKFor3part impl) {
        if (ISDKFor3part$Stub$Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
        } else if (impl == null) {
            return false;
        } else {
            ISDKFor3part$Stub$Proxy.sDefaultImpl = impl;
            return true;
        }
    }

    public static ISDKFor3part getDefaultImpl() {
        return ISDKFor3part$Stub$Proxy.sDefaultImpl;
    }
}
