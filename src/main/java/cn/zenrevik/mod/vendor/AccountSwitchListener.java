/*
 * Acts on the bind-state result requested by BindAccountMgr.onAccountStateChange. If nobody is
 * logged in and a token came back, it logs in with that token. If someone is logged in, it stores
 * the token on the manager, raises the switching flag and logs out, and the manager's logout
 * observer then logs in again with the stored token. A null token is only logged.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;

class AccountSwitchListener implements BindAccountMgr.AccountBindStateListener {

    final BindAccountMgr mgr;
    AccountSwitchListener(BindAccountMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onDoNothing() {
        LogMgr.log("applog", "applog AccoundStateChange onDoNothing");
    }

    @Override
    public void onLoginByToken(String appId, String token) {
        LogMgr.log("applog", "applog AccoundStateChange");
        String msg;
        if (UserInfoHelper.isLoggedIn()) {
            if (token != null) {
                mgr.token = token;
                // This must be set before logout(), because IUserInfoMgrObserver_OnLogout reads it
                // to decide whether this logout is half of a switch.
                mgr.switching = true;
                UserInfoHelper.logout();
                msg = "applog AccoundStateChange switchAccound";
            } else {
                msg = "applog AccoundStateChange switchAccoundFail token null";
            }
        } else {
            if (token != null) {
                UserInfoHelper.loginByToken(token, appId);
                msg = "applog AccoundStateChange loginByToken";
            } else {
                msg = "applog AccoundStateChange token null";
            }
        }
        LogMgr.log("applog", msg);
    }

    @Override
    public void onLogout() {
        LogMgr.log("applog", "applog AccoundStateChange Logout");
        UserInfoHelper.logout();
    }
}
