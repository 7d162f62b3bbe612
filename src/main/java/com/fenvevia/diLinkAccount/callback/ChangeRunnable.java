/*
 * Delivers a change event with first and second to the listener's callback, if one is set, and
 * then clears it. Later events therefore find null and are ignored until setCallback is called
 * again.
 */
package com.fenvevia.diLinkAccount.callback;

import com.fenvevia.diLinkAccount.WeakRunnable;

class ChangeRunnable implements WeakRunnable.RunnableCallBack {
    final String first;
    final BindStateListener owner;
    final String second;

    ChangeRunnable(BindStateListener owner, String first, String second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override // com.fenvevia.diLinkAccount.WeakRunnable$RunnableCallBack
    public void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onChange(this.first, this.second);
            this.owner.callback = null;
        }
    }
}
