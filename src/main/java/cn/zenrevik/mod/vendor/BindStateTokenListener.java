/*
 * Second step of checkAccountBindState. When the pay-token fetch answers, it queries the bind
 * state with that token, or with an empty string if the fetch failed, so the query runs either
 * way. The captured uid, nickname and avatar pass through unchanged.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.base.bean.PayTokenInfo;
import cn.zenrevik.base.log.LogMgr;

class BindStateTokenListener implements BindAccountMgr.OnGetTokenListener {

    final BindAccountMgr mgr;
    final String uid, nn, hp;
    final BindAccountMgr.AccountBindStateListener lis;

    BindStateTokenListener(BindAccountMgr mgr, String uid, String nn, String hp,
                           final BindAccountMgr.AccountBindStateListener lis) {
        this.mgr = mgr;
        this.uid = uid;
        this.nn = nn;
        this.hp = hp;
        this.lis = lis;
    }

    @Override
    public void onGetToken(PayTokenInfo tk) {
        String token = "";
        if (BindAccountMgr.isTokenMissing(tk)) {
            LogMgr.log("applog", "applog getAccountBindState getToken fail autoLogin");
        } else {
            token = tk.getToken();
        }
        mgr.queryBindState(uid, token, nn, hp, lis);
    }
}
