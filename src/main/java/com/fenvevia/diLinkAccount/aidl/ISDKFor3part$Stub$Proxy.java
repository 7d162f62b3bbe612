package com.fenvevia.diLinkAccount.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ISDKFor3part. Each call waits for the service's reply before returning.
 */
class ISDKFor3part$Stub$Proxy implements ISDKFor3part {
    public static ISDKFor3part sDefaultImpl;
    private IBinder mRemote;

    public String getInterfaceDescriptor() {
        return "com.fenvevia.diLinkAccount.aidl.ISDKFor3part";
    }

    ISDKFor3part$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.mRemote;
    }

    @Override // com.fenvevia.diLinkAccount.aidl.ISDKFor3part
    public void setBYDAccountBind(String pkgname, int tout, String rand, String opendId, String meta, String signature) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.fenvevia.diLinkAccount.aidl.ISDKFor3part");
            _data.writeString(pkgname);
            // tout is written as an int between strings. The Stub reads it second with readInt, so
            // this order must not change.
            _data.writeInt(tout);
            _data.writeString(rand);
            _data.writeString(opendId);
            _data.writeString(meta);
            _data.writeString(signature);
            // A false return means the service did not handle code 2. Only then, and only with a
            // default set, does the default take the call.
            if (this.mRemote.transact(2, _data, _reply, 0) || ISDKFor3part$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                ISDKFor3part$Stub.getDefaultImpl().setBYDAccountBind(pkgname, tout, rand, opendId, meta, signature);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override // com.fenvevia.diLinkAccount.aidl.ISDKFor3part
    public void getAccountBindState(String timestamp, String rand, String extendInfo, String meta, String accountId, IBindStateCallBack callBack) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.fenvevia.diLinkAccount.aidl.ISDKFor3part");
            _data.writeString(timestamp);
            _data.writeString(rand);
            _data.writeString(extendInfo);
            _data.writeString(meta);
            _data.writeString(accountId);
            // Only the callback's binder is sent. A null callback, or one whose asBinder is null,
            // reaches the service as null.
            _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
            if (this.mRemote.transact(1, _data, _reply, 0) || ISDKFor3part$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                ISDKFor3part$Stub.getDefaultImpl().getAccountBindState(timestamp, rand, extendInfo, meta, accountId, callBack);
            }
        } finally {
            // Parcels go back to the pool even when transact throws.
            _reply.recycle();
            _data.recycle();
        }
    }
}
