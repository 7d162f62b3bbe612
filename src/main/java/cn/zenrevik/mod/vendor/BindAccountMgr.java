/*
 * Keeps the app's login in step with the DiLinkAccountService account. After a login it fetches a
 * pay token over HTTP and reports the account with a numeric action. When account state changes on
 * the service side, it asks the service for the bound account and hands the result to an
 * AccountBindStateListener. Most entry points do nothing while accountAppInstalled is false, and
 * only initAccountSdk can set it true. Token fetches always answer through
 * MessageManager.postNowMain, with null on every failure path. The userId, token, switching and
 * switchFlag fields are shared with the listener classes in this package.
 */
package cn.zenrevik.mod.vendor;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cn.zenrevik.base.bean.PayTokenInfo;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.mod.userinfo.UserInfoHelper;

import com.fenvevia.diLinkAccount.DiLinkAccountSDK;
import com.fenvevia.diLinkAccount.DiLinkAccountService;

import org.json.JSONObject;

public class BindAccountMgr extends UserInfoMgrObserver {

    /**
     * Stays false until initAccountSdk succeeds, so every guarded check takes the do-nothing path.
     */
    private boolean accountAppInstalled;
    /**
     * Read and cleared by IUserInfoMgrObserver_OnLogout; it is volatile so the write made before
     * logout is seen by whichever thread delivers the logout event.
     */
    volatile boolean switching;
    /**
     * Holds the last values reported by BindStateCallback.onChange, null included; token is also
     * what a switch logs back in with.
     */
    String userId, token;
    /**
     * When set, the next SetBindAccountListener report uses action 5 and clears the flag. A failed
     * login, or a success without the account app, also clears it.
     */
    boolean switchFlag;

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null.
     */
    private static BindAccountMgr instance = new BindAccountMgr();

    public static BindAccountMgr getInstance() {
        return instance;
    }

    /**
     * 获取paytoken
     *
     * @param uid  用户id
     * @param sid  会话id
     * @param lis 获取结果回调
     */
    public static void fetchPayToken(String uid, String sid, final OnGetTokenListener lis) {
        // Offline calls still reach the listener, with a null token posted to the main queue, so
        // callers handle a single callback style.
        if (!NetworkStateUtil.isAvaliable()) {
            LogMgr.log("applog", "applog token Internet is unavailable");
            MessageManager.getInstance().postNowMain(new NullTokenRunner(lis));
            return;
        }
        String url = UrlManagerUtils.getPayToken("your-app-id", uid, sid, false);
        HttpSession session = new HttpSession(10000L);
        // TokenHttpCallback posts exactly one runner per outcome, carrying either the parsed token
        // or null.
        session.request(url, new TokenHttpCallback(lis));
    }

    final void queryBindState(String userId, String token, String nickName, String headPic,
                              final AccountBindStateListener lis) {
        // Catching Throwable turns any error or exception thrown by the service call into
        // lis.onDoNothing(), so a throwing call still produces an answer.
        try {
            DiLinkAccountService.getInstance().getAccountBindState(userId, token, nickName, headPic,
                    new BindStateCallback(this, lis));
        } catch (Throwable e) {
            e.printStackTrace();
            LogMgr.log("applog", "applog getAccountBindState exception onDoNothing");
            if (lis != null) {
                lis.onDoNothing();
            }
        }
    }

    /**
     * A null info and a null token count the same; an empty token string counts as present.
     */
    static boolean isTokenMissing(PayTokenInfo info) {
        return info == null || info.getToken() == null;
    }

    /**
     * Returns null only when parsing throws. The token is set only for code 200 with a "data"
     * object. Example: {"code":200,"data":{}} gives code 200 and token "" (the optString default);
     * {"code":401} gives code 401 and never calls setToken.
     */
    static PayTokenInfo parsePayToken(String resultStr) {
        LogMgr.log("applog", "parsePayToken");
        try {
            JSONObject mJo = new JSONObject(resultStr);
                PayTokenInfo info = new PayTokenInfo();
                info.setCode(mJo.optInt("code"));

                int state = mJo.optInt("code");
                info.setCode(state);
                if (state == 200) {
                    JSONObject jo = mJo.optJSONObject("data");
                    if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                        info.setToken(jo.optString("token"));
                    }
                }
                info.setCurTime(mJo.optLong("curTime"));
                info.setMsg(mJo.optString("msg"));
                return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decides action 3 versus 4 in SetBindAccountListener; equals on the constants makes a null
     * type yield false.
     */
    static boolean isKnownLoginType(String type) {
        return UserInfo.LOGIN_TYPE_KUWO.equals(type) || UserInfo.LOGIN_TYPE_QQ.equals(type)
                || UserInfo.LOGIN_TYPE_SINA.equals(type) || UserInfo.LOGIN_TYPE_WEIXIN.equals(type)
                || UserInfo.LOGIN_TYPE_PHONE.equals(type) || UserInfo.LOGIN_TYPE_CAR.equals(type);
    }

    @Override
    public void IUserInfoMgrObserver_OnLogin(boolean ret, String msg, String detail) {
        LogMgr.log("applog", "applog OnLogin ret:" + ret + ",accountAppInstalled:" + accountAppInstalled
                + "ret:" + detail);
        if (ret) {
            if (!accountAppInstalled) {
                setSwitchFlag(false);
                return;
            }
            UserInfo user = ModMgr.getUserInfoMgr().getUserInfo();
            fetchPayToken(String.valueOf(user.getUid()), user.getSessionId(), new SetBindAccountListener(this));
        } else {
            setSwitchFlag(false);
            if ("1136".equals(detail) && accountAppInstalled) {
                try {
                    String nickName = ConfMgr.getStringValue("", "login_nickname", "");
                    String headPic = ConfMgr.getStringValue("", "login_headpic", "");
                    boolean valid = userId != null && token != null;
                    String log = valid ? "applog setBYDAccountBind-2 nn:" + nickName + ",hp:" + headPic + ",ui:"
                            + userId : "applog setBYDAccountBind-2 uid or token null";
                    LogMgr.log("applog", log);
                    // Runs even when userId or token is null; only the log text differs.
                    DiLinkAccountService.getInstance().setBYDAccountBind(2, userId, token, nickName, headPic);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void IUserInfoMgrObserver_OnLogout(boolean ret, String msg, int type) {
        LogMgr.log("applog", "applog OnLogout:" + ret + ",switch:" + switching + ",accountAppInstalled:"
                + accountAppInstalled);
        if (ret && accountAppInstalled && switching) {
            switching = false;
            if (token != null) {
                UserInfoHelper.loginByToken(token, "your-app-id");
            } else {
                LogMgr.log("applog", "applog OnLogout token null");
            }
        }
    }

    @Override
    public void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogined, String msg) {
        LogMgr.log("applog", "applog UserStatusChange: " + isLogined);
        IUserInfoMgrObserver_OnLogin(isLogined, msg, "");
    }

    /**
     * 初始化汽车账户sdk
     *
     * @param app 上下文
     */
    public void initAccountSdk(Application app) {
        try {
            DiLinkAccountSDK.initSDK(app);
            accountAppInstalled = DiLinkAccountSDK.isBYDAccountAppInstalled(app);
        } catch (Throwable e) {
            accountAppInstalled = false;
            e.printStackTrace();
        }
        LogMgr.log("applog", "applog isBYDAccountAppInstalled:" + accountAppInstalled);
    }

    /**
     * 账户切换或退出广播
     *
     * @param intent 原intent
     */
    public void onAccountStateChange(Intent intent) {
        if (!accountAppInstalled) {
            LogMgr.log("applog", "applog AccoundStateChange isBYDAccountAppInstalled false");
            return;
        }
        // A missing "type" extra reads as 0 and falls through the switch untouched. Types 1 and 2
        // query the bind state for the account saved in config; type 3 logs out.
        int ac = intent.getIntExtra("type", 0);
        LogMgr.log("applog", "applog AccoundStateChange type:" + ac);
        switch (ac) {
            case 1:
            case 2:
                // If no session is saved, sid defaults to "". checkAccountBindState then skips the
                // token fetch and queries with an empty token.
                String uid = ConfMgr.getStringValue("", "login_uid", "0");
                String sid = ConfMgr.getStringValue("", "login_sid", "");
                String nickName = ConfMgr.getStringValue("", "login_nickname", "");
                String headPic = ConfMgr.getStringValue("", "login_headpic", "");
                checkAccountBindState(uid, sid, nickName, headPic, new AccountSwitchListener(this));
                break;
            case 3:
                UserInfoHelper.logout();
                break;
        }
    }

    /**
     * 发送账号到车机
     *
     * @param uid      用户id
     * @param sid      会话id
     * @param nickname 用户名称
     * @param headPic  用户头像
     */
    public void sendBackAccountInfo(String uid, String sid, String nickname, String headPic) {
        LogMgr.log("applog", "applog sendBackAccountInfo ui:" + uid + ",nn:" + nickname
                + ",hp:" + headPic);
        if (accountAppInstalled) {
            // SendAccountInfoListener reports with action 1 even if the fetch fails, using an
            // empty token.
            fetchPayToken(uid, sid, new SendAccountInfoListener(this, uid, nickname, headPic));
        } else {
            LogMgr.log("applog", "applog sendBackAccountInfo isBYDAccountAppInstalled false");
        }
    }

    /**
     * 检测账户是否在车机上绑定
     *
     * @param uid      用户id
     * @param sid      会话id
     * @param nickname 用户名称
     * @param headPic  用户头像
     * @param lis      查询结果回调
     */
    public void checkAccountBindState(String uid, String sid, String nickname, String headPic,
                                      final AccountBindStateListener lis) {
        // An empty sid skips the HTTP fetch and queries with an empty token. Otherwise the fetched
        // token is used, or "" if the fetch failed. Without the account app, the listener gets
        // onDoNothing at once.
        if (accountAppInstalled) {
            if (TextUtils.isEmpty(sid)) {
                queryBindState(uid, "", nickname, headPic, lis);
                LogMgr.log("applog", "applog getAccountBindState sessionId isEmpty");
                return;
            }
            fetchPayToken(uid, sid, new BindStateTokenListener(this, uid, nickname, headPic, lis));
        } else {
            LogMgr.log("applog", "applog isBYDAccountAppInstalled false autoLogin");
            if (lis != null) {
                lis.onDoNothing();
            }
        }
    }

    public void setSwitchFlag(boolean switchFlag) {
        this.switchFlag = switchFlag;
    }

    public void unregisterObserver() {
        ModMgr.getPlayControl().setUserInfoMgrObserver((IUserInfoMgrObserver)null);
    }

    /**
     * 获取paytoken回调
     */
    public interface OnGetTokenListener {

        /**
         * Receives null when offline, on HTTP failure, or when the body is unparsable or lacks
         * code 200 or a token. Otherwise it receives a PayTokenInfo with code 200 and a non-null
         * token.
         */
        void onGetToken(PayTokenInfo token);

    }

    /**
     * The three possible bind-state outcomes: nothing to do, log in with the given token, or log
     * out.
     */
    public interface AccountBindStateListener {

        void onDoNothing();

        void onLoginByToken(String appId, String token);

        void onLogout();
    }
}
