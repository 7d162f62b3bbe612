/*
 * Defines the binder service a client calls to ask for an account's bind state and to submit a
 * bind request. Proxy writes the string and int arguments into a Parcel and sends them under code
 * 1 or 2. For getAccountBindState it also sends the callback's binder. Stub verifies the token,
 * reads the values back in the same order and calls its abstract methods. getAccountBindState
 * returns void, so any answer has to come back through the IBindStateCallBack it carries. Proxy
 * uses a default implementation, set once, only when the remote leaves a code unhandled.
 */
package com.fenvevia.diLinkAccount.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface ISDKFor3part extends IInterface {
    /**
     * callBack may be null; Proxy then writes a null binder and the receiving Stub's asInterface
     * turns it back into null.
     */
    void getAccountBindState(String timestamp, String rand, String extendInfo, String meta, String accountId, IBindStateCallBack callBack) throws RemoteException;

    void setBYDAccountBind(String pkgname, int tout, String rand, String opendId, String meta, String signature) throws RemoteException;

    public abstract static class Stub extends Binder implements ISDKFor3part {
        private static final String DESCRIPTOR = "com.fenvevia.diLinkAccount.aidl.ISDKFor3part";
        static final int TRANSACTION_getAccountBindState = 1;
        static final int TRANSACTION_setBYDAccountBind = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISDKFor3part asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ISDKFor3part)) {
                return new Proxy(obj);
            }
            return (ISDKFor3part) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 2 and the descriptor query are tested inside the code != 1 branch; code 1
            // itself is handled in the else branch further down.
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order is pkgname, tout as an int, then rand, opendId, meta and
                    // signature, mirroring Proxy.setBYDAccountBind. Because the single int sits
                    // second, inserting a field on one side only would misalign every value after
                    // it.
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
                // The callback arrives as a strong binder and is wrapped by
                // IBindStateCallBack.Stub.asInterface, so a caller in another process is reached
                // through a Proxy that sends transactions 1 to 3 back. A null binder gives a null
                // callback.
                getAccountBindState(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), IBindStateCallBack.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Same once-only rule as IBindStateCallBack.Stub.setDefaultImpl.
         */
        public static boolean setDefaultImpl(ISDKFor3part impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static ISDKFor3part getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        static class Proxy implements ISDKFor3part {
            /**
             * This default slot is separate from IBindStateCallBack's and is shared by all Proxy
             * instances of this interface.
             */
            public static ISDKFor3part sDefaultImpl;
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return "com.fenvevia.diLinkAccount.aidl.ISDKFor3part";
            }

            Proxy(IBinder remote) {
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
                    _data.writeInt(tout);
                    _data.writeString(rand);
                    _data.writeString(opendId);
                    _data.writeString(meta);
                    _data.writeString(signature);
                    // If transact returns false and a default is set, the call is replayed locally
                    // on that default; otherwise readException rethrows whatever the Stub
                    // reported.
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setBYDAccountBind(pkgname, tout, rand, opendId, meta, signature);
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
                    // Only the callback's binder is sent. For a local Stub such as
                    // BindStateListener, asBinder returns the object itself, so the remote side
                    // can call back into it.
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().getAccountBindState(timestamp, rand, extendInfo, meta, accountId, callBack);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every method is empty and asBinder returns null.
     */
    public static class Default implements ISDKFor3part {
        @Override // com.fenvevia.diLinkAccount.aidl.ISDKFor3part
        public void getAccountBindState(String timestamp, String rand, String extendInfo, String meta, String accountId, IBindStateCallBack callBack) {
        }

        @Override // com.fenvevia.diLinkAccount.aidl.ISDKFor3part
        public void setBYDAccountBind(String pkgname, int tout, String rand, String opendId, String meta, String signature) {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
