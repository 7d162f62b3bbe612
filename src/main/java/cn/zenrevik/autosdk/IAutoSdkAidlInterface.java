/*
 * The app's SDK for other apps on the car, in the form the aidl tool generates from
 * IAutoSdkAidlInterface.aidl (the .aidl itself is not in the checkout), except that the Proxy's
 * calls share one parcel helper. The controls take the caller's key, which App.hasRightKey checks.
 */
package cn.zenrevik.autosdk;

/**
 * Every method can throw RemoteException when it goes through a Proxy; Stub subclasses do the
 * work, and asInterface hands callers either that object or a Proxy.
 */
public interface IAutoSdkAidlInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements cn.zenrevik.autosdk.IAutoSdkAidlInterface {
        /**
         * Both sides use this token: each Proxy request starts with it, and onTransact's
         * enforceInterface rejects a parcel carrying any other, so renaming it breaks callers that
         * still send the old token.
         */
        private static final java.lang.String DESCRIPTOR = "cn.zenrevik.autosdk.IAutoSdkAidlInterface";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, which lets queryLocalInterface in
            // asInterface find it when the caller lives in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an cn.zenrevik.autosdk.IAutoSdkAidlInterface interface,
         * generating a proxy if needed.
         */
        public static cn.zenrevik.autosdk.IAutoSdkAidlInterface asInterface(android.os.IBinder obj) {
            // A null binder, such as one from a connection that is not set up, gives null rather
            // than a Proxy.
            if ((obj == null)) {
                return null;
            }
            // In the same process this returns the Stub itself, so its methods are called directly
            // without any parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.zenrevik.autosdk.IAutoSdkAidlInterface))) {
                return ((cn.zenrevik.autosdk.IAutoSdkAidlInterface) iin);
            }
            // A binder from another process is wrapped so that each call is marshalled into a
            // transaction.
            return new cn.zenrevik.autosdk.IAutoSdkAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Each case checks the token, calls the implementation, writes the no-exception header
            // and then the result; the reads and writes must match the Proxy's order exactly, or
            // the other side reads the wrong fields.
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getFavoriteListJson: {
                    // enforceInterface throws SecurityException when the request's token is not
                    // DESCRIPTOR, so the implementation is never reached.
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getFavoriteListJson();
                    // The Proxy's readException consumes this header before reading the result.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCurrentMusic: {
                    data.enforceInterface(descriptor);
                    cn.zenrevik.base.bean.Music _result = this.getCurrentMusic();
                    reply.writeNoException();
                    // A nullable parcelable goes as a flag: 1 followed by the Music, or 0 alone;
                    // Proxy.getCurrentMusic reads the same flag.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPlayIndex: {
                    data.enforceInterface(descriptor);
                    int _result = this.getPlayIndex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(descriptor);
                    int _result = this.getDuration();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_playNext: {
                    data.enforceInterface(descriptor);
                    // The key is the only argument; the boolean result travels as int 1 or 0.
                    boolean _result = this.playNext(data.readString());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_playPrevious: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.playPrevious(data.readString());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getPlayStatus: {
                    data.enforceInterface(descriptor);
                    int _result = this.getPlayStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.play(data.readString());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.pause(data.readString());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getCarStatus: {
                    data.enforceInterface(descriptor);
                    int _result = this.getCarStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getNowPlayingListSize: {
                    data.enforceInterface(descriptor);
                    int _result = this.getNowPlayingListSize();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setPlayMode: {
                    data.enforceInterface(descriptor);
                    // Arguments come in the order the Proxy wrote them, key then mode; reading
                    // them the other way round would pass the mode as the key.
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    boolean _result = this.setPlayMode(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Codes not listed fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements cn.zenrevik.autosdk.IAutoSdkAidlInterface {
            /**
             * The binder every transaction goes to; asBinder returns it unchanged.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /** Sends one call with its String arguments; the caller reads and recycles the reply. */
            private android.os.Parcel call(int code, java.lang.String... args) throws android.os.RemoteException {
                // Both parcels come from Parcel's pool; _data is always recycled here, while
                // _reply is recycled here only when transact or readException failed, because on
                // success it is returned and the caller must recycle it.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _ok = false;
                try {
                    // The token goes first so enforceInterface on the Stub side accepts the
                    // request.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Strings are written in argument order; a null key is written as a null
                    // string and arrives as null.
                    for (java.lang.String arg : args) {
                        _data.writeString(arg);
                    }
                    // Flags 0 makes a two-way call that blocks until the Stub has written its
                    // reply.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception the Stub side reported; otherwise it skips the
                    // no-exception header so the result is read next.
                    _reply.readException();
                    // Set only after both the transaction and the header check succeed, so the
                    // finally block keeps the reply for the caller.
                    _ok = true;
                    return _reply;
                } finally {
                    _data.recycle();
                    if (!_ok) {
                        _reply.recycle();
                    }
                }
            }

            /**
             * Shared by the int and the boolean methods; the boolean ones compare the value with
             * 0, matching the 1 or 0 the Stub writes.
             */
            private int readInt(int code, java.lang.String... args) throws android.os.RemoteException {
                android.os.Parcel _reply = call(code, args);
                try {
                    return _reply.readInt();
                } finally {
                    // Recycled even when readInt throws, so each reply from call is released
                    // exactly once.
                    _reply.recycle();
                }
            }

            @Override
            public java.lang.String getFavoriteListJson() throws android.os.RemoteException {
                // No arguments: only the token is sent.
                android.os.Parcel _reply = call(Stub.TRANSACTION_getFavoriteListJson);
                try {
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public cn.zenrevik.base.bean.Music getCurrentMusic() throws android.os.RemoteException {
                android.os.Parcel _reply = call(Stub.TRANSACTION_getCurrentMusic);
                try {
                    // A 0 flag means the Stub returned null, so nothing more is read and null is
                    // returned.
                    if ((0 != _reply.readInt())) {
                        // CREATOR reads the Music fields back from the reply in the order
                        // writeToParcel put them.
                        return (cn.zenrevik.base.bean.Music) cn.zenrevik.base.bean.Music.CREATOR.createFromParcel(_reply);
                    }
                    return null;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public int getPlayIndex() throws android.os.RemoteException {
                return readInt(Stub.TRANSACTION_getPlayIndex);
            }

            @Override
            public int getDuration() throws android.os.RemoteException {
                return readInt(Stub.TRANSACTION_getDuration);
            }

            @Override
            public boolean playNext(java.lang.String key) throws android.os.RemoteException {
                // Any nonzero reply counts as true, so a reply of 1 gives true and 0 gives false.
                return 0 != readInt(Stub.TRANSACTION_playNext, key);
            }

            @Override
            public boolean playPrevious(java.lang.String key) throws android.os.RemoteException {
                return 0 != readInt(Stub.TRANSACTION_playPrevious, key);
            }

            @Override
            public int getPlayStatus() throws android.os.RemoteException {
                return readInt(Stub.TRANSACTION_getPlayStatus);
            }

            @Override
            public boolean play(java.lang.String key) throws android.os.RemoteException {
                return 0 != readInt(Stub.TRANSACTION_play, key);
            }

            @Override
            public boolean pause(java.lang.String key) throws android.os.RemoteException {
                return 0 != readInt(Stub.TRANSACTION_pause, key);
            }

            @Override
            public int getCarStatus() throws android.os.RemoteException {
                return readInt(Stub.TRANSACTION_getCarStatus);
            }

            @Override
            public int getNowPlayingListSize() throws android.os.RemoteException {
                return readInt(Stub.TRANSACTION_getNowPlayingListSize);
            }

            @Override
            public boolean setPlayMode(java.lang.String key, java.lang.String mode) throws android.os.RemoteException {
                // key then mode, the order the Stub's case reads them in.
                return 0 != readInt(Stub.TRANSACTION_setPlayMode, key, mode);
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, one per method; a caller keeps these
         * numbers in its own copy of the interface, so changing an existing offset makes its calls
         * land on a different method, and a new method needs the next free offset.
         */
        static final int TRANSACTION_getFavoriteListJson = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getCurrentMusic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getPlayIndex = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getDuration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_playNext = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_playPrevious = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getPlayStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_play = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getCarStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getNowPlayingListSize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setPlayMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    }

    public java.lang.String getFavoriteListJson() throws android.os.RemoteException;

    /**
     * May return null; that crosses the binder as the 0 flag.
     */
    public cn.zenrevik.base.bean.Music getCurrentMusic() throws android.os.RemoteException;

    public int getPlayIndex() throws android.os.RemoteException;

    public int getDuration() throws android.os.RemoteException;

    /**
     * The key is passed through unchanged, and the implementation's boolean is the result.
     */
    public boolean playNext(java.lang.String key) throws android.os.RemoteException;

    public boolean playPrevious(java.lang.String key) throws android.os.RemoteException;

    public int getPlayStatus() throws android.os.RemoteException;

    public boolean play(java.lang.String key) throws android.os.RemoteException;

    public boolean pause(java.lang.String key) throws android.os.RemoteException;

    public int getCarStatus() throws android.os.RemoteException;

    public int getNowPlayingListSize() throws android.os.RemoteException;

    public boolean setPlayMode(java.lang.String key, java.lang.String mode) throws android.os.RemoteException;
}
