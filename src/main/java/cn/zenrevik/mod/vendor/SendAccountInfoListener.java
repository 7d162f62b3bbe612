/*
 * Finishes sendBackAccountInfo. After the token fetch it reports the captured account with action
 * 1, using an empty token if the fetch failed. Errors from the service call are logged and
 * swallowed, so nothing reaches the caller.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.base.bean.PayTokenInfo;
import cn.zenrevik.base.log.LogMgr;

import com.fenvevia.diLinkAccount.DiLinkAccountService;

class SendAccountInfoListener implements BindAccountMgr.OnGetTokenListener {

    final BindAccountMgr mgr;
    final String nickName, userId, headPic;

    SendAccountInfoListener(BindAccountMgr mgr, String uid, String nn, String hp) {
        this.mgr = mgr;
        userId = uid;
        nickName = nn;
        headPic = hp;
    }

    @Override
    public void onGetToken(PayTokenInfo tk) {
        String token = "";
        if (BindAccountMgr.isTokenMissing(tk)) {
            LogMgr.log("applog", "applog sendBackAccountInfo getToken fail autoLogin");
        } else {
            token = tk.getToken();
        }
        try {
            DiLinkAccountService.getInstance().setBYDAccountBind(1,
                    userId, token, nickName, headPic);
        } catch (Throwable e) {
            LogMgr.log("applog", "applog sendBackAccountInfo exception");
            e.printStackTrace();
        }
    }
}
