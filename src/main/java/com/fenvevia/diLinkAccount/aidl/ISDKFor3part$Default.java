package com.fenvevia.diLinkAccount.aidl;

import android.os.IBinder;

/**
 * No-op implementation. asBinder returns null, so this object has no binder to send or to link to.
 */
public class ISDKFor3part$Default implements ISDKFor3part {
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
