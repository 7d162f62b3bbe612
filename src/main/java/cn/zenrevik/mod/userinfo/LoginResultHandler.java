/*
 * Runs on the job thread of the UserThread that fetched the reply, once per sign-in attempt.
 * handleResult first reduces the body to a JSON object or null, then either runs signIn, which
 * updates the in-memory user and the stored login_* settings, or builds a failure message and, for
 * some login types, moves the current user's state. The observers are told only after that, so any
 * state they read is already updated. info is only written on success and is the object that
 * becomes the current user.
 */
package cn.zenrevik.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;

import org.json.JSONObject;

/**
 * Reads a sign-in reply. Success {"result":"succ","uid","sid","uname","nickname","headpic","level",
 * "phone"} makes info the signed-in user and stores the account (the login_* settings that
 * UserInfoHelper.autoLogin reads at the next start). Failure {"result":"fail","code","msg"}, or no
 * reply, leaves the user signed out; a login again (auto or session) that got no reply keeps the
 * account pending. Either way OBSERVER_USERINFO hears IUserInfoMgrObserver_OnLogin(success, the
 * display name or the message, the login type or the error code).
 */
public class LoginResultHandler implements UserThread.ResultHandler {
    private final UserInfo info;
    private final int loginType;

    public LoginResultHandler(UserInfo info, int loginType) {
        this.info = info;
        this.loginType = loginType;
    }

    @Override
    public void handleResult(String result) {
        JSONObject json = null;
        try {
            // An empty or null body gives null here without an exception; a body that is not JSON
            // is caught below and also leaves null, so both count as no reply.
            json = TextUtils.isEmpty(result) ? null : new JSONObject(result);
        } catch (Exception e) {
            LogMgr.e("LoginResultHandler", "not a sign-in reply: " + result);
        }
        // Only a "result" of exactly "succ" signs in; a readable reply with any other value, or no
        // "result" at all, goes to the failure branch with json non-null.
        final boolean success = json != null && "succ".equals(json.optString("result"));
        final String msg;
        final String detail;
        if (success) {
            signIn(json);
            msg = info.getDisplayName();
            detail = String.valueOf(loginType);
        } else {
            // No reply gives the network message and detail "0"; a refusal gives the server's msg,
            // or the default when absent, and its code, which optInt reads as 0 when missing.
            msg = json == null ? "网络连接失败，请稍后重试" : json.optString("msg", "登录失败");
            detail = json == null ? "0" : String.valueOf(json.optInt("code"));
            // Only LOGIN_TYPE_AUTO and type 0 touch the state: no reply gives PENDING, so the
            // stored account stays for a later retry, and a refusal gives LOGOUT. This sets the
            // manager's current user, not info. Other types leave the state as it was.
            if (loginType == UserInfo.LOGIN_TYPE_AUTO || loginType == 0) {
                ModMgr.getUserInfoMgr().getUserInfo().setLoginState(
                        json == null ? UserInfo.LOGIN_STATE_PENDING : UserInfo.LOGIN_STATE_LOGOUT);
            }
        }
        LogMgr.d("LoginResultHandler", "type " + loginType + " success " + success + ": " + msg);
        MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
            @Override
            public void call() {
                // success and msg are final locals, so the callback sees the values fixed above
                // even if it runs later.
                ob.IUserInfoMgrObserver_OnLogin(success, msg, detail);
            }
        });
    }

    private void signIn(JSONObject json) {
        int level = json.optInt("level");
        // Mobile maps to LOGIN_TYPE_PHONE, password and scan map to LOGIN_TYPE_KUWO, and any other
        // type reuses the stored login_type (default KUWO). So an auto-login after a phone sign-in
        // keeps the phone type.
        String type = loginType == UserInfo.LOGIN_TYPE_MOBILE ? UserInfo.LOGIN_TYPE_PHONE
                : loginType == UserInfo.LOGIN_TYPE_PASSWORD || loginType == UserInfo.LOGIN_TYPE_SCAN
                ? UserInfo.LOGIN_TYPE_KUWO : ConfMgr.getStringValue("", "login_type", UserInfo.LOGIN_TYPE_KUWO);
        info.setUid(json.optInt("uid"));
        info.setSessionId(json.optString("sid"));
        // When the reply has no uname, the name already in info is kept.
        info.setUserName(json.optString("uname", info.getUserName()));
        info.setNickName(json.optString("nickname"));
        info.setHeadPic(json.optString("headpic"));
        info.setLevel(level);
        info.setPhoneNumber(json.optString("phone"));
        info.setLoginType(type);
        info.setDisplayName(UserInfo.DISPLAY_NAME_RESTORED);
        info.setLoginState(UserInfo.LOGIN_STATE_LOGIN);
        // The user becomes current before the settings are written, so the in-memory state is set
        // first and the persisted copy follows.
        ModMgr.getUserInfoMgr().setUserInfo(info);

        // These are the keys LogoutResultHandler wipes in mode 2, except login_type, which it
        // leaves alone. login_password is not written here.
        ConfMgr.setStringValue("", "login_uid", String.valueOf(info.getUid()), false);
        ConfMgr.setStringValue("", "login_sid", info.getSessionId(), false);
        ConfMgr.setStringValue("", "login_username", info.getUserName(), false);
        ConfMgr.setStringValue("", "login_nickname", info.getNickName(), false);
        ConfMgr.setStringValue("", "login_headpic", info.getHeadPic(), false);
        ConfMgr.setIntValue("", "login_level", level, false);
        ConfMgr.setStringValue("", "login_type", type, false);
    }
}
