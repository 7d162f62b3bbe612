package com.fenvevia.diLinkAccount.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Account binding service API. getAccountBindState answers through the given callback, not through
 * a return value.
 */
public interface ISDKFor3part extends IInterface {
    void getAccountBindState(String timestamp, String rand, String extendInfo, String meta, String accountId, IBindStateCallBack callBack) throws RemoteException;

    void setBYDAccountBind(String pkgname, int tout, String rand, String opendId, String meta, String signature) throws RemoteException;
}
