package com.fenvevia.diLinkAccount.aidl;

import android.os.IBinder;

/**
 * No-op implementation. asBinder returns null, so an instance has no binder to send across
 * processes.
 */
public class IBindStateCallBack$Default implements IBindStateCallBack {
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
