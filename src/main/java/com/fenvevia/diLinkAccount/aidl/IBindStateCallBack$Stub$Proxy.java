package com.fenvevia.diLinkAccount.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side: packs each call into a Parcel and sends it through mRemote to the other process.
 */
class IBindStateCallBack$Stub$Proxy implements IBindStateCallBack {
    /**
     * Shared fallback that takes a call only when the remote does not handle its code; it is set
     * through the Stub.
     */
    public static IBindStateCallBack sDefaultImpl;
    private IBinder mRemote;

    public String getInterfaceDescriptor() {
        return "com.fenvevia.diLinkAccount.aidl.IBindStateCallBack";
    }

    IBindStateCallBack$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.mRemote;
    }

    @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
    public void onDoNothing() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.fenvevia.diLinkAccount.aidl.IBindStateCallBack");
            // With flags 0 the call waits for the reply. A false return means the remote did not
            // handle code 1; only then, and only if a default is set, the default gets the call.
            if (this.mRemote.transact(1, _data, _reply, 0) || IBindStateCallBack$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IBindStateCallBack$Stub.getDefaultImpl().onDoNothing();
            }
        } finally {
            // Both parcels come from a pool and go back here, even when transact throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
    public void onChange(String newOpenId, String oldOpenId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.fenvevia.diLinkAccount.aidl.IBindStateCallBack");
            // Write order must match the read order in Stub.onTransact: new id first, then old id.
            _data.writeString(newOpenId);
            _data.writeString(oldOpenId);
            if (this.mRemote.transact(2, _data, _reply, 0) || IBindStateCallBack$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IBindStateCallBack$Stub.getDefaultImpl().onChange(newOpenId, oldOpenId);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
    public void onLogout() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.fenvevia.diLinkAccount.aidl.IBindStateCallBack");
            if (this.mRemote.transact(3, _data, _reply, 0) || IBindStateCallBack$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IBindStateCallBack$Stub.getDefaultImpl().onLogout();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
