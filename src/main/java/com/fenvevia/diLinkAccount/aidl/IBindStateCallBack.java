package com.fenvevia.diLinkAccount.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each method is one binder transaction: onDoNothing is code 1, onChange 2, onLogout 3.
 */
public interface IBindStateCallBack extends IInterface {
    void onChange(String newOpenId, String oldOpenId) throws RemoteException;

    void onDoNothing() throws RemoteException;

    void onLogout() throws RemoteException;
}
