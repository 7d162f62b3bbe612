// Stand-in for the car account SDK's bind-state callback (the SDK is not available here). The
// account service answers a bind-state query with exactly one of these calls.
package com.fenvevia.diLinkAccount;

public interface BindStateCallBack {
    /** The car account changed: the new open id and the one it replaces. */
    void onChange(String newOpenId, String oldOpenId);

    /** Nothing to do: the app keeps its own login. */
    void onDoNothing();

    /** The car account signed out: the app should sign out too. */
    void onLogout();
}
