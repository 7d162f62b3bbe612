/*
 * Receives bind-state events over binder and posts each one to the main thread as a runnable,
 * which then invokes the stored BindStateCallBack. The runnables read and clear the
 * package-visible callback field, so at most one event reaches the callback for each setCallback.
 * cancel drops pending posts but keeps the callback, while clear drops both.
 */
package com.fenvevia.diLinkAccount.callback;

import android.os.Handler;
import android.os.Looper;

import com.fenvevia.diLinkAccount.BindStateCallBack;
import com.fenvevia.diLinkAccount.WeakRunnable;
import com.fenvevia.diLinkAccount.aidl.IBindStateCallBack;

public final class BindStateListener extends IBindStateCallBack.Stub {
    BindStateCallBack callback;
    /**
     * Bound to the main looper, so the callback runs on the main thread whichever binder thread
     * delivered the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void clear() {
        this.handler.removeCallbacksAndMessages(null);
        this.callback = null;
    }

    public void cancel() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void setCallback(BindStateCallBack callback) {
        this.callback = callback;
    }

    @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
    public void onChange(String identity, String callToken) {
        WeakRunnable wr = new WeakRunnable(new ChangeRunnable(this, identity, callToken));
        this.handler.post(wr);
    }

    @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
    public void onDoNothing() {
        WeakRunnable wr = new WeakRunnable(new DoNothingRunnable(this));
        this.handler.post(wr);
    }

    @Override // com.fenvevia.diLinkAccount.aidl.IBindStateCallBack
    public void onLogout() {
        WeakRunnable wr = new WeakRunnable(new LogoutRunnable(this));
        this.handler.post(wr);
    }
}
