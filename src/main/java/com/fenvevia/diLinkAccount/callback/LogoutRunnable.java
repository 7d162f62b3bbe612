/*
 * Delivers a logout to the listener's callback, if one is still set, and clears the field so no
 * later event reaches that callback.
 */
package com.fenvevia.diLinkAccount.callback;

import com.fenvevia.diLinkAccount.WeakRunnable;

class LogoutRunnable implements WeakRunnable.RunnableCallBack {
    final BindStateListener owner;

    LogoutRunnable(BindStateListener owner) {
        this.owner = owner;
    }

    @Override // com.fenvevia.diLinkAccount.WeakRunnable$RunnableCallBack
    public void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onLogout();
            this.owner.callback = null;
        }
    }
}
