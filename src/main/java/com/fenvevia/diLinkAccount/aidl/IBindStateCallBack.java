/*
 * Defines a binder callback with three events (a change carrying two strings, a no-op notice and a
 * logout) and the code that moves them between processes. On the calling side, Proxy writes the
 * interface token and the arguments into a Parcel and sends them under codes 1 to 3. On the
 * receiving side, Stub checks the token, reads the arguments back in the same order and dispatches
 * to its abstract methods. A process-wide default implementation, set once, is used by Proxy only
 * when the remote side leaves a code unhandled.
 */
package com.fenvevia.diLinkAccount.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface IBindStateCallBack extends IInterface {
    void onChange(String newOpenId, String oldOpenId) throws RemoteException;

    void onDoNothing() throws RemoteException;

    void onLogout() throws RemoteException;

    public abstract static class Stub extends Binder implements IBindStateCallBack {
        private static final String DESCRIPTOR = "com.fenvevia.diLinkAccount.aidl.IBindStateCallBack";
        /**
         * These three codes must agree with the literals in onTransact and the numbers Proxy
         * passes to transact; note that onDoNothing is 1 and onChange is 2.
         */
        static final int TRANSACTION_onChange = 2;
        static final int TRANSACTION_onDoNothing = 1;
        static final int TRANSACTION_onLogout = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When queryLocalInterface finds a same-process object of this type, calls go to it
         * directly with no Parcel; a remote binder, or a local one registered under another type,
         * is wrapped in a Proxy.
         */
        public static IBindStateCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IBindStateCallBack)) {
                return new Proxy(obj);
            }
            return (IBindStateCallBack) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each handled code first calls enforceInterface, which rejects a Parcel whose token
            // differs from DESCRIPTOR, then writes a no-exception header so the caller's
            // readException returns normally.
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                onDoNothing();
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read as newOpenId then oldOpenId, the order Proxy.onChange writes
                // them; changing the order on one side only would swap the two values.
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

        /**
         * Once a default is stored, any further call throws, even with null; before that, null
         * returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IBindStateCallBack impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IBindStateCallBack getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        static class Proxy implements IBindStateCallBack {
            /**
             * One slot shared by all Proxy instances of this interface, read through
             * Stub.getDefaultImpl.
             */
            public static IBindStateCallBack sDefaultImpl;
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return "com.fenvevia.diLinkAccount.aidl.IBindStateCallBack";
            }

            Proxy(IBinder remote) {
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
                    // If transact returns false the remote did not handle the code; only then, and
                    // only if a default exists, the call is replayed locally on the default.
                    // Otherwise readException rethrows any exception the Stub reported. Both
                    // Parcels are recycled in finally and must not be kept after return.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onDoNothing();
                    }
                } finally {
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
                    _data.writeString(newOpenId);
                    _data.writeString(oldOpenId);
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onChange(newOpenId, oldOpenId);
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
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onLogout();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * All methods are empty and asBinder returns null, so this can act as a no-op callback or as
     * the argument to Stub.setDefaultImpl.
     */
    public static class Default implements IBindStateCallBack {
        @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
        public void onChange(String newOpenId, String oldOpenId) {
        }

        @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
        public void onDoNothing() {
        }

        @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
        public void onLogout() {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
