// Stand-in for the car account SDK's posted-callback wrapper (the SDK is not available here). The
// project's callback/BindStateListener posts one per binder event to the main looper.
package com.fenvevia.diLinkAccount;

public class WeakRunnable implements Runnable {
    /** The work a WeakRunnable carries. */
    public interface RunnableCallBack {
        void run();
    }

    private RunnableCallBack callBack;

    public WeakRunnable(RunnableCallBack callBack) {
        this.callBack = callBack;
    }

    /** Runs the work once, then lets go of it, so a queued or finished post holds nothing alive. */
    @Override
    public void run() {
        RunnableCallBack work = callBack;
        callBack = null;
        if (work != null) {
            work.run();
        }
    }
}
