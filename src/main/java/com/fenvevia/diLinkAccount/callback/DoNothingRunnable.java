/*
 * Delivers the no-op notice to the listener's callback, if one is still set, and clears it so that
 * callback is invoked at most once.
 */
package com.fenvevia.diLinkAccount.callback;

import com.fenvevia.diLinkAccount.WeakRunnable;

class DoNothingRunnable implements WeakRunnable.RunnableCallBack {
    final BindStateListener owner;

    DoNothingRunnable(BindStateListener owner) {
        this.owner = owner;
    }

    @Override // com.fenvevia.diLinkAccount.WeakRunnable$RunnableCallBack
    public void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onDoNothing();
            this.owner.callback = null;
        }
    }
}
