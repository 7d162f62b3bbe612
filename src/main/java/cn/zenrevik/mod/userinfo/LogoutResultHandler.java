/*
 * Runs on the UserThread job after the sign-out request. The reply is reduced to a JSON object or
 * null, mode 2 wipes the stored account, and the observers are told. Nothing here changes info or
 * the current user.
 */
package cn.zenrevik.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;

import org.json.JSONObject;

/**
 * Reads the reply of a sign-out ({"result":"succ","uid"} or {"result":"fail","code","msg"}). The
 * user was already signed out here (UserInfoMgrImpl.startLogout); mode 2 (logoutAndClear) also
 * forgets the stored account. OBSERVER_USERINFO hears IUserInfoMgrObserver_OnLogout(whether the
 * server ended the session, its message, the mode).
 */
public class LogoutResultHandler implements UserThread.ResultHandler {
    private final UserInfo info;
    private final int mode;

    public LogoutResultHandler(UserInfo info, int mode) {
        this.info = info;
        this.mode = mode;
    }

    @Override
    public void handleResult(String result) {
        JSONObject json = null;
        try {
            json = TextUtils.isEmpty(result) ? null : new JSONObject(result);
        } catch (Exception e) {
            LogMgr.e("LogoutResultHandler", "not a sign-out reply: " + result);
        }
        final boolean success = json != null && "succ".equals(json.optString("result"));
        // Success gives an empty message, no reply gives the network message, and a refusal gives
        // the server's msg (empty when absent).
        final String msg = success ? "" : json == null ? "网络连接失败" : json.optString("msg");
        // The wipe does not depend on success: mode 2 clears the account even when the server
        // never answered. login_type is not cleared.
        if (mode == 2) {
            for (String key : new String[]{"login_username", "login_password", "login_sid", "login_nickname", "login_headpic"}) {
                ConfMgr.setStringValue("", key, "", false);
            }
            // A uid of "0" is what VipMgrImpl.fetchVipInfo reads as signed out, so the next VIP
            // fetch falls back to the temporary user.
            ConfMgr.setStringValue("", "login_uid", "0", false);
            ConfMgr.setIntValue("", "login_level", 0, false);
        }
        // The state logged is whatever info already holds, since this handler never sets it.
        LogMgr.d("LogoutResultHandler", "mode " + mode + " state " + info.getLoginState() + " success " + success + " " + msg);
        MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
            @Override
            public void call() {
                ob.IUserInfoMgrObserver_OnLogout(success, msg, mode);
            }
        });
    }
}
