/*
 * Finishes a successful login. After the token fetch it reads the current user and the saved login
 * type, picks an action and reports the account to the service. The action is 3 for a known login
 * type and 4 otherwise. If the manager's switchFlag is set the action becomes 5, and the flag is
 * cleared so only one report uses it.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.base.bean.PayTokenInfo;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;

import com.fenvevia.diLinkAccount.DiLinkAccountService;

class SetBindAccountListener implements BindAccountMgr.OnGetTokenListener {

    final BindAccountMgr mgr;
    SetBindAccountListener(BindAccountMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onGetToken(PayTokenInfo tk) {
        String token = "";
        if (BindAccountMgr.isTokenMissing(tk)) {
            LogMgr.log("applog", "applog setBYDAccountBind getToken fail");
        } else {
            token = tk.getToken();
        }
        UserInfo user = ModMgr.getUserInfoMgr().getUserInfo();
        String uid = String.valueOf(user.getUid());
        String nickName = user.getNickName();
        String headPic = user.getHeadPic();
        // A missing login type falls back to "kong", which gives action 4 unless one of the
        // UserInfo constants equals it.
        String userType = ConfMgr.getStringValue("", "login_type", "kong");
        int act = BindAccountMgr.isKnownLoginType(userType) ? 3 : 4;
        if (mgr.switchFlag) {
            mgr.setSwitchFlag(false);
            act = 5;
        }
        LogMgr.log("applog", "applog setBYDAccountBind:uid:" + uid + ",name:"
                + nickName + ",head:" + headPic + ",type: " + userType + ",act:" + act);
        try {
            DiLinkAccountService.getInstance().setBYDAccountBind(act,
                    uid, token, nickName, headPic);
        } catch (Throwable e) {
            LogMgr.log("applog", "applog setBYDAccountBind exception");
            e.printStackTrace();
        }
    }
}
