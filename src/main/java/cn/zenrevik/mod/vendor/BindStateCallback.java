/*
 * Adapts the service's bind-state callback to an AccountBindStateListener, forwarding each outcome
 * when a listener was given. onChange first stores the reported userId and token on the manager.
 * It overwrites them even when the token is null, and later switch and re-bind steps read those
 * fields.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.base.log.LogMgr;

import com.fenvevia.diLinkAccount.BindStateCallBack;

class BindStateCallback implements BindStateCallBack {

    final BindAccountMgr mgr;
    final BindAccountMgr.AccountBindStateListener lis;

    BindStateCallback(BindAccountMgr mgr, final BindAccountMgr.AccountBindStateListener lis) {
        this.mgr = mgr;
        this.lis = lis;
    }

    @Override
    public void onChange(String userId, String token) {
        mgr.userId = userId;
        mgr.token = token;
        if (token == null) {
            LogMgr.log("applog", "applog getAccountBindState onChange token null onDoNothing");
            if (lis != null) {
                lis.onDoNothing();
            }
        } else {
            LogMgr.log("applog", "applog getAccountBindState onChange userId:" + userId);
            if (lis != null) {
                // A non-null token is passed on with the fixed app id; the userId itself is only
                // logged and stored.
                lis.onLoginByToken("your-app-id", token);
            }
        }
    }

    @Override
    public void onDoNothing() {
        LogMgr.log("applog", "applog getAccountBindState onDoNothing");
        if (lis != null) {
            lis.onDoNothing();
        }
    }

    @Override
    public void onLogout() {
        LogMgr.log("applog", "applog getAccountBindState onLogout");
        if (lis != null) {
            lis.onLogout();
        }
    }
}
