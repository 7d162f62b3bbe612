/*
 * Holds the app's current UserInfo and runs login and logout against the account service. The
 * public login entry points go ahead only while the held state is logout or pending. They then
 * call startLogin, which builds a query string for the login type, wraps it with
 * KSingUrlManagerUtils.createUrl and runs a UserThread on the NET pool, with a LoginResultHandler
 * receiving the result. logout and logoutAndClear go through startLogout, which marks the user
 * logged out and notifies listeners before the exit request is sent. Rejections are broadcast to
 * UserInfoMgrObserver listeners on OBSERVER_USERINFO, and the getters (uid, state, VIP lookups)
 * all read the shared userInfo field.
 */
package cn.zenrevik.mod.userinfo;

import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.urlmanage.KSingUrlManagerUtils;

import com.prisanor.App;
import com.prisanor.R;

import java.net.URLEncoder;
import java.util.List;

public class UserInfoMgrImpl
        implements IUserInfoMgr {

    /**
     * Starts as an empty UserInfo so getters work before any login; setUserInfo can replace it
     * with null, which is why most methods null-check it.
     */
    private UserInfo userInfo = new UserInfo();

    private int loginMode = 0;

    final void reset() {

    }

    /**
     * Registers this object's two observer fields with MessageManager; init calls this and release
     * undoes it through unregisterObservers, so the pair should stay balanced.
     */
    @Override
    public void registerObservers() {
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_USERINFO, userInfoObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, appObserver);
    }

    @Override
    public void setLoginMode(int mode) {
        this.loginMode = mode;
    }

    /**
     * Replaces the whole held object rather than copying fields; with null, getLoginState falls
     * back to LOGIN_STATE_LOGOUT and getLoginUid to 0.
     */
    @Override
    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }

    /**
     * Writes into the held object without a null check, so the held UserInfo must be non-null when
     * this is called.
     */
    @Override
    public void setVipInfo(VipInfo info) {
        userInfo.setVipInfo(info);
    }

    @Override
    public void setAccountInfo(String account) {
        userInfo.setDisplayName(account);
    }

    /**
     * 网络请求
     */
    private HttpSession loginSession;
    /**
     * 退出连接
     */
    private HttpSession logoutSession;
    /**
     * 用户登录
     */
    private UserInfoMgrObserver userInfoObserver = new UserInfoMgrObserver() {
    };

    @Override
    public void sendPhoneCode(String phoneStr, IHttpNotify listener) {
        // A request is made only when the URL builder returns non-null; otherwise nothing is sent
        // and the listener is never called.
        String sendPhoneCodeUrl = UrlManagerUtils.sendPhoneCodeUrl(phoneStr, 4);
        if (sendPhoneCodeUrl != null) {
            LogMgr.d("UserInfoMgrImpl", "begin handle url:" + sendPhoneCodeUrl);
            // Each call uses its own HttpSession, so concurrent code requests do not cancel one
            // another; the reply goes straight to the caller's listener.
            HttpSession httpSession = new HttpSession(20000L);
            httpSession.asyncGet(sendPhoneCodeUrl, listener);
        }
    }

    /**
     * 应用程序启动
     */
    private AppObserver appObserver = new AppObserver() {
        @Override
        public void AppObserver_CheckCacheEnd(boolean b) {

        }

        @Override
        public void AppObserver_MakeCacheExit() {

        }

        @Override
        public void AppObserver_StartEnd() {
        }
    };


    /**
     * Silently does nothing when no UserInfo is held; setVipList and setCarVipList follow the same
     * rule.
     */
    @Override
    public void setPackageList(List packageList) {
        if (null != userInfo) {
            userInfo.setPackageList(packageList);
        }
    }

    @Override
    public void unregisterObservers() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_USERINFO, userInfoObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_APP, appObserver);
    }

    /**
     * Example: with state LOGOUT or PENDING this starts a password login; with state LOGIN
     * listeners instead get LOGIN_OUT_ERROR with the logging_nows text and no request is made.
     */
    @Override
    public void login(UserInfo info) {
        if (null != userInfo && (UserInfo.LOGIN_STATE_LOGOUT == userInfo.getLoginState()
                || UserInfo.LOGIN_STATE_PENDING == userInfo.getLoginState())) {
            System.out.println("ys:dologin|");
            startLogin(info, UserInfo.LOGIN_TYPE_PASSWORD);
        } else {
            MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new Caller<UserInfoMgrObserver>() {
                @Override
                public void onCall(UserInfoMgrObserver observer) {
                    observer.UserInfoMgrObserver_UILoginResult(UserInfo.LOGIN_OUT_ERROR,
                            App.getInstance().getString(R.string.logging_nows));
                }
            });
            LogMgr.e("UserInfoMgrImpl", "ys:dologin|already login, exit");
        }
    }

    @Override
    public void setVipList(List vipBeanList) {
        if (null != userInfo) {
            userInfo.setVipList(vipBeanList);
        }
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Same state gate as login, but the given info must carry phone number, verification code and
     * verify id, because startLogin's mobile branch reads only those.
     */
    @Override
    public void loginByMobile(UserInfo info) {
        if (null != userInfo && (UserInfo.LOGIN_STATE_LOGOUT == userInfo.getLoginState()
                || UserInfo.LOGIN_STATE_PENDING == userInfo.getLoginState())) {
            System.out.println("ys:doLoginByMobile|");
            startLogin(info, UserInfo.LOGIN_TYPE_MOBILE);
        } else {
            MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new Caller<UserInfoMgrObserver>() {
                @Override
                public void onCall(UserInfoMgrObserver observer) {
                    observer.UserInfoMgrObserver_UILoginResult(UserInfo.LOGIN_OUT_ERROR,
                            App.getInstance().getString(R.string.logging_nows));
                }
            });
            LogMgr.d("UserInfoMgrImpl", "ys:doLoginByMobile|already login, exit");
        }
    }

    @Override
    public void setCarVipList(List vipBeanList) {
        if (null != userInfo) {
            userInfo.setCarVipList(vipBeanList);
        }
    }

    /**
     * Returns the uid only while logged in or pending and 0 otherwise; a pending session restored
     * by restoreLogin therefore already reports the stored uid.
     */
    @Override
    public int getLoginUid() {
        if (null == userInfo) {
            return 0;
        }
        if (UserInfo.LOGIN_STATE_LOGIN != userInfo.getLoginState()
                && UserInfo.LOGIN_STATE_PENDING != userInfo.getLoginState()) {
            return 0;
        }
        return userInfo.getUid();
    }

    @Override
    public int getLoginState() {
        if (null == userInfo) {
            return UserInfo.LOGIN_STATE_LOGOUT;
        }
        return userInfo.getLoginState();
    }

    /**
     * Uses the held userInfo itself as the login input, so its uid, session id or credentials must
     * already be filled in.
     */
    @Override
    public void autoLogin() {
        if (null != userInfo && (UserInfo.LOGIN_STATE_LOGOUT == userInfo.getLoginState()
                || UserInfo.LOGIN_STATE_PENDING == userInfo.getLoginState())) {
            startLogin(userInfo, UserInfo.LOGIN_TYPE_AUTO);
        } else {
            LogMgr.e("UserInfoMgrImpl", "ys:already login, exit");
        }
    }

    /**
     * Differs from logoutAndClear only in the mode (1 here, 2 there) handed through startLogout to
     * LogoutResultHandler.
     */
    @Override
    public void logout() {
        if (null != userInfo && (UserInfo.LOGIN_STATE_LOGIN == userInfo.getLoginState()
                || UserInfo.LOGIN_STATE_PENDING == userInfo.getLoginState())) {
            startLogout(1);
        } else {
            LogMgr.e("UserInfoMgrImpl", "ys:dologout|not login, exit");
        }
    }

    @Override
    public void logoutAndClear() {
        if (null != userInfo && (UserInfo.LOGIN_STATE_LOGIN == userInfo.getLoginState()
                || UserInfo.LOGIN_STATE_PENDING == userInfo.getLoginState())) {
            startLogout(2);
        } else {
            LogMgr.e("UserInfoMgrImpl", "ys:dologout|not login, exit");
        }
    }

    /**
     * Builds and starts one login request for the given type and returns before its outcome; the
     * result arrives later through LoginResultHandler. A null info is reported to listeners as
     * LOGIN_OUT_ERROR with the login_no_date text.
     */
    private void startLogin(UserInfo info, int loginType) {
        if (null == info) {
            MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO,
                    new Caller<UserInfoMgrObserver>() {
                        @Override
                        public void onCall(UserInfoMgrObserver observer) {
                            observer.UserInfoMgrObserver_UILoginResult(UserInfo.LOGIN_OUT_ERROR,
                                    App.getInstance().getString(R.string.login_no_date));
                        }
                    });
            return;
        } else {
            // Any earlier login session is cancelled and dropped before a new request is started.
            if (null != loginSession) {
                System.out.println("ys:loginCloud| session exist， cancel");
                loginSession.cancel();
                loginSession = null;
            }

            // Non-empty user names are URL-encoded (for example "a b" becomes "a+b"), and
            // passwords are Base64-encoded and then URL-encoded; empty or null values are passed
            // on as they are.
            String uName = info.getUserName();
            String uPass = info.getPassword();
            if (!TextUtils.isEmpty(info.getUserName())) {
                uName = URLEncoder.encode(info.getUserName());
            }
            if (!TextUtils.isEmpty(info.getPassword())) {
                uPass = URLEncoder.encode(Base64Coder.encode(info.getPassword()));
            }

            StringBuilder url;
            /*
             * DevName上传时替换掉空格
             */
            String uuid = App.getAppUid();
            // An empty app uid is sent as "0", so dev_id is never blank.
            if (TextUtils.isEmpty(uuid)) {
                uuid = "0";
            }
            // Spaces are removed from the model for devType, so "A B 1" is sent as "AB1".
            String mDevName = Build.MODEL;
            if (Build.MODEL.contains(" ")) {
                mDevName = Build.MODEL.replaceAll(" ", "");
            }

            LoginResultHandler resultObserver = null;
            // Type 0, which reLogin and doSessionLogin pass, is tested before the named password
            // and mobile types and uses the AUTO_LOGIN_URL_PREFIX endpoint with uid and sid.
            if (UserInfo.LOGIN_TYPE_AUTO != loginType) {
                if (loginType == 0) {
                    // With uid 0 and neither password nor user name there is nothing to log in
                    // with, and this branch returns without a request or any notification to
                    // listeners.
                    if (info.getUid() == 0 && TextUtils.isEmpty(info.getPassword()) && TextUtils.isEmpty(info.getUserName())) {
                        return;
                    }

                    String url_KSin_Login = "uid="
                            + info.getUid()
                            + "&sid="
                            + info.getSessionId()
                            + "&username="
                            + uName
                            + "&password="
                            + uPass
                            + "&dev_id="
                            + uuid
                            + "&dev_name="
                            + DeviceUtils.VERSION_NAME
                            + "&urlencode=1"
                            + "&src="
                            + DeviceUtils.INSTALL_SOURCE
                            + "&packageName="
                            + DeviceUtils.PACKAGE_NAME
                            + "&packageSign="
                            + DeviceUtils.SIGN
                            + "&devResolution="
                            + DeviceUtils.WIDTH + "*" + DeviceUtils.HEIGHT + "&from=android" + "&devType=" + mDevName
                            + "&sx=" + DeviceUtils.getKsingSecretKey() + "&from=android" + "&version=" + DeviceUtils.VERSION_CODE;

                    // The query is converted to bytes with the platform default charset and
                    // combined with the prefix by createUrl; the finished URL then goes to the
                    // worker thread.
                    String ksing_url = KSingUrlManagerUtils.createUrl(UrlManagerUtils.AUTO_LOGIN_URL_PREFIX, url_KSin_Login.getBytes());
                    resultObserver = new LoginResultHandler(info, loginType);
                    // The handler keeps the caller's info and type, so the result is matched to
                    // the attempt that produced it.
                    KwThreadPool.runThread(KwThreadPool.JobType.NET, new UserThread(loginSession, ksing_url, resultObserver));
                } else if (UserInfo.LOGIN_TYPE_PASSWORD == loginType) {
                    // 普通登录
                    if (TextUtils.isEmpty(info.getUserName()) && TextUtils.isEmpty(info.getPassword())) {
                        return;
                    }
                    // The raw, unencoded name and password are copied into the held info before
                    // the request goes out, so they remain there whatever the server answers.
                    userInfo.setUserName(info.getUserName());
                    userInfo.setPassword(info.getPassword());

                    url = new StringBuilder("");
                    url.append("username=").append(uName);
                    url.append("&password=").append(uPass);
                    url.append("&dev_id=").append(uuid);
                    url.append("&dev_name=").append(DeviceUtils.VERSION_NAME);
                    url.append("&urlencode=0");
                    url.append("&src=").append(DeviceUtils.INSTALL_SOURCE);
                    url.append("&packageName=").append(DeviceUtils.PACKAGE_NAME);
                    url.append("&packageSign=").append(DeviceUtils.SIGN);
                    url.append("&devResolution=" + DeviceUtils.WIDTH + "*" + DeviceUtils.HEIGHT);
                    url.append("&from=android");
                    url.append("&devType=").append(mDevName);
                    String sss = DeviceUtils.getKsingSecretKey();
                    url.append("&sx=").append(sss);
                    url.append("&version=" + DeviceUtils.VERSION_CODE);

                    String ksing_login_url = KSingUrlManagerUtils.createUrl(UrlManagerUtils.LOGIN_URL_PREFIX, url.toString().getBytes());
                    resultObserver = new LoginResultHandler(info, loginType);
                    KwThreadPool.runThread(KwThreadPool.JobType.NET, new UserThread(loginSession, ksing_login_url, resultObserver));
                } else if (UserInfo.LOGIN_TYPE_MOBILE == loginType) {
                    // 用户手机登录
                    final String url_login =
                            UrlManagerUtils.SendPhoneLogin(info.getPhoneNumber(), info.getVerifyCode(), info.getVerifyId());
                    resultObserver =
                            new LoginResultHandler(
                                    info, loginType);
                    KwThreadPool.runThread(KwThreadPool.JobType.NET, new UserThread(loginSession, url_login, resultObserver));
                    LogMgr.d("UserInfoMgrImpl", "type: LOGIN_TYPE_LOGIN_MOBILE");
                }
            } else {
                // Auto login, unlike type 0, tells listeners when it has no data: uid 0 with no
                // password and no user name gives LOGIN_OUT_ERROR with login_no_date.
                LogMgr.d("UserInfoMgrImpl", "mybug uid:" + info.getUid() + ",,uName:" + info.getUserName());
                if (info.getUid() == 0 && TextUtils.isEmpty(info.getPassword()) && TextUtils.isEmpty(info.getUserName())) {
                    System.out.println("ys:autologin| error uid=0");
                    MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO,
                            new Caller<UserInfoMgrObserver>() {
                                @Override
                                public void onCall(UserInfoMgrObserver observer) {
                                    observer.UserInfoMgrObserver_UILoginResult(
                                            UserInfo.LOGIN_OUT_ERROR,
                                            App.getInstance().getString(R.string.login_no_date));
                                }
                            });
                    return;
                } else {
                    // Carries the same uid, sid, credential and device fields as the type 0 query
                    // and goes to the same AUTO_LOGIN_URL_PREFIX endpoint.
                    url = new StringBuilder("");
                    url.append("uid=").append(info.getUid());
                    url.append("&sid=").append(info.getSessionId());
                    url.append("&username=").append(uName);
                    url.append("&password=").append(uPass);
                    url.append("&dev_id=").append(uuid);
                    url.append("&dev_name=").append(DeviceUtils.VERSION_NAME);
                    url.append("&src=").append(DeviceUtils.INSTALL_SOURCE);
                    url.append("&packageName=").append(DeviceUtils.PACKAGE_NAME);
                    url.append("&packageSign=").append(DeviceUtils.SIGN);
                    url.append("&urlencode=1");
                    url.append("&devResolution=" + DeviceUtils.WIDTH + "*" + DeviceUtils.HEIGHT);
                    url.append("&from=android");
                    url.append("&devType=").append(mDevName);

                    String sss = DeviceUtils.getKsingSecretKey();
                    url.append("&sx=").append(sss);
                    url.append("&from=").append("android");
                    url.append("&version=" + DeviceUtils.VERSION_CODE);

                    String ksing_Login_url = KSingUrlManagerUtils.createUrl(UrlManagerUtils.AUTO_LOGIN_URL_PREFIX, url.toString().getBytes());
                    resultObserver = new LoginResultHandler(info, loginType);
                    KwThreadPool.runThread(KwThreadPool.JobType.NET, new UserThread(loginSession, ksing_Login_url, resultObserver));
                }
            }
        }
    }

    /**
     * Returns quietly when no info is held, the uid is negative or the session id is empty;
     * otherwise local state goes to logout at once and the server call follows.
     */
    private void startLogout(int nLogoutMode) {
        if (null == userInfo) {
            return;
        }
        if (userInfo.getUid() < 0 || TextUtils.isEmpty(userInfo.getSessionId())) {
            return;
        }

        if (null != logoutSession) {
            System.out.println("ys:logoutCloud| session exist， cancel");
            logoutSession.cancel();
            logoutSession = null;
        }

        StringBuilder url = new StringBuilder("http://user.example/US/2014/api/logout.jsp");
        url.append("?").append("uid=").append(userInfo.getUid());
        url.append("&sid=").append(userInfo.getSessionId());
        url.append("&dev=").append(DeviceUtils.getDeviceId());

        // uid and sid are taken before reset() runs, so the exit request carries the values the
        // session had.
        final int uid = userInfo.getUid();
        final String sid = userInfo.getSessionId();
        // The UserInfo from ModMgr is reset and set to LOGIN_STATE_LOGOUT before any network call,
        // so getLoginState reports logout even if the exit request fails.
        UserInfo info = ModMgr.getUserInfoMgr().getUserInfo();
        info.reset();
        info.setLoginState(UserInfo.LOGIN_STATE_LOGOUT);
        ModMgr.getUserInfoMgr().setUserInfo(info);

        // The uid is turned into a string by concatenation, for example 42 becomes "42", and
        // wrapped with the EXIT_LOGIN_INFO prefix.
        String exitLoginUrl = UrlManagerUtils.ExitLoginUrl(uid + "", sid);
        String url_logout = KSingUrlManagerUtils.createUrl(UrlManagerUtils.EXIT_LOGIN_INFO,
                exitLoginUrl.getBytes());
        // 通知登出
        MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO,
                new Caller<UserInfoMgrObserver>() {
                    @Override
                    public void onCall(UserInfoMgrObserver observer) {
                        observer.UserInfoMgrObserver_UILogout(false);
                    }
                });

        // The handler receives the held userInfo as it is after the reset, together with the mode
        // chosen by logout (1) or logoutAndClear (2).
        LogoutResultHandler resultHandle = new LogoutResultHandler(userInfo, nLogoutMode);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new UserThread(loginSession, url_logout, resultHandle));
    }

    /**
     * A missing VipInfo is created with status -1 and stored, so later calls return that same
     * object; null comes back only when no UserInfo is held.
     */
    @Override
    public VipInfo getVipInfo() {
        UserInfo info = getUserInfo();
        if (null == info) {
            return null;
        }
        if (info.getVipInfo() == null) {
            VipInfo o = new VipInfo();
            o.setStatus(-1);
            info.setVipInfo(o);
        }

        return (info.getVipInfo());
    }

    /**
     * Falls back to UserInfo.DEFAULT_DISPLAY_NAME only when no info is held; a held info returns
     * its display name, whatever that is.
     */
    @Override
    public String getUserName() {
        UserInfo info = getUserInfo();
        if (null == info) {
            return UserInfo.DEFAULT_DISPLAY_NAME;
        }

        return info.getDisplayName();

    }

    /**
     * Returns the first entry in list order whose type is "vip" and whose state is 0, or null if
     * there is none or the list is null.
     */
    @Override
    public VipUserInfo getVipUser() {
        if (userInfo != null && userInfo.getVipUserList() != null) {
            for (int i = 0; i < userInfo.getVipUserList().size(); i++) {
                if ("vip".equals(userInfo.getVipUserList().get(i).type)) {
                    if (userInfo.getVipUserList().get(i).state == 0) {
                        return userInfo.getVipUserList().get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as getVipUser but over the trial list, again taking the first "vip" entry with
     * state 0.
     */
    @Override
    public VipUserInfo getTrialVipUser() {
        if (userInfo != null && userInfo.getTrialVipUserList() != null) {
            for (int i = 0; i < userInfo.getTrialVipUserList().size(); i++) {
                if ("vip".equals(userInfo.getTrialVipUserList().get(i).type)) {
                    if (userInfo.getTrialVipUserList().get(i).state == 0) {
                        return userInfo.getTrialVipUserList().get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches the full VIP list and uses isActive() instead of the state field to pick the first
     * active "vip" entry.
     */
    @Override
    public VipUserInfo getActiveVipUser() {
        if (userInfo != null && userInfo.getAllVipUserList() != null) {
            for (int i = 0; i < userInfo.getAllVipUserList().size(); i++) {
                if ("vip".equals(userInfo.getAllVipUserList().get(i).type)) {
                    if (userInfo.getAllVipUserList().get(i).isActive()) {
                        return userInfo.getAllVipUserList().get(i);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public VipUserInfo getCarplayVipUser() {
        if (userInfo != null && userInfo.getAllVipUserList() != null) {
            for (int i = 0; i < userInfo.getAllVipUserList().size(); i++) {
                // The type test runs first, so name is read only for "vip" entries, and an entry
                // matches only if its name is exactly "CARPLAY_VIP".
                if ("vip".equals(userInfo.getAllVipUserList().get(i).type) && userInfo.getAllVipUserList().get(i).name.equals("CARPLAY_VIP")) {
                    if (userInfo.getAllVipUserList().get(i).isActive()) {
                        return userInfo.getAllVipUserList().get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Logs in again from the held userInfo using type 0, so it relies on the uid and sid or the
     * credentials already stored there.
     */
    public void reLogin() {
        if (null != userInfo && (UserInfo.LOGIN_STATE_LOGOUT == userInfo.getLoginState()
                || UserInfo.LOGIN_STATE_PENDING == userInfo.getLoginState())) {
            startLogin(userInfo, 0);
        } else {
            LogMgr.e("UserInfoMgrImpl", "ys:already login, exit");
        }
    }

    /**
     * Changes only the display name to the kicked-out marker, not the login state, and then tells
     * listeners LOGIN_FAIL with the login_fail_by_other_device text; it requires a non-null held
     * info.
     */
    public void onKickedOut() {
        UserInfo info = getUserInfo();
        info.setDisplayName(UserInfo.DISPLAY_NAME_KICKED_OUT);
        setUserInfo(info);
        // 发送Observer通知上层
        MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO,
                new Caller<UserInfoMgrObserver>() {
                    @Override
                    public void onCall(UserInfoMgrObserver observer) {
                        observer.UserInfoMgrObserver_UILoginResult(UserInfo.LOGIN_FAIL,
                                App.getInstance().getString(
                                        R.string.login_fail_by_other_device));
                    }
                });

    }

    /**
     * The local userInfo hides the field and comes from ModMgr. LOGIN marks the display name as
     * restored and sends UILogout(true), PENDING reloads the saved session and logs in again, and
     * LOGOUT does nothing.
     */
    public void restoreLogin() {
        int loginstate = ModMgr.getUserInfoMgr().getLoginState();
        UserInfo userInfo = ModMgr.getUserInfoMgr().getUserInfo();

        if (loginstate == UserInfo.LOGIN_STATE_LOGIN) {
            userInfo.setDisplayName(UserInfo.DISPLAY_NAME_RESTORED);
            setUserInfo(userInfo);

            // call-back
            MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO,
                    new Caller<UserInfoMgrObserver>() {
                        @Override
                        public void onCall(UserInfoMgrObserver observer) {
                            observer.UserInfoMgrObserver_UILogout(true);
                        }
                    });
        } else if (loginstate == UserInfo.LOGIN_STATE_PENDING) {
            // Example: stored "12345" gives uid 12345, and a missing key reads as "0" and gives 0;
            // if the held info then has no name or password either, the type 0 branch of
            // startLogin returns without sending anything.
            int uid = StringUtils.String2Int(ConfMgr.getStringValue("", "login_uid", "0"), 0);
            String sid = ConfMgr.getStringValue("", "login_sid", "");

            userInfo.setUid(uid);
            userInfo.setSessionId(sid);
            userInfo.setDisplayName(UserInfo.DISPLAY_NAME_RESTORED);
            // reLogin works on this object's own userInfo field, so the restored uid and sid reach
            // the request only when ModMgr returns this same object.
            reLogin();
        }
    }

    @Override
    public void init() {
        registerObservers();
    }

    @Override
    public void release() {
        unregisterObservers();
    }

    @Override
    public int getLoginStatus() {
        return getLoginState();
    }

    @Override
    public int getCurrentUserId() {
        return getLoginUid();
    }

    @Override
    public VipUserInfo getVipUserInfo() {
        return getVipUser();
    }

    /**
     * Uses the caller's info with type 0, so that info needs a uid and session id or credentials;
     * the held state must be logout or pending.
     */
    @Override
    public void doSessionLogin(UserInfo info) {
        if (null != userInfo && (UserInfo.LOGIN_STATE_LOGOUT == userInfo.getLoginState()
                || UserInfo.LOGIN_STATE_PENDING == userInfo.getLoginState())) {
            startLogin(info, 0);
        } else {
            LogMgr.e("UserInfoMgrImpl", "ys:doSessionLogin|already login, exit");
        }
    }

    /**
     * The URL is sent unchanged on a new HttpSession, and the notify callback gets the reply.
     */
    @Override
    public void sendThirdPartyAppRequest(String url, IHttpNotify notify) {
        new HttpSession(20000L).asyncGet(url, notify);
    }

    @Override
    public void playList(List musics) {
        // Plays the given list starting at index 0.
        PlayMusicHelper.play(musics, 0, false);
    }

    @Override
    public void downloadList(List musics) {
        // Each element is cast to Music, so a non-Music element throws ClassCastException; tasks
        // added before it remain queued.
        for (Object music : musics) {
            ModMgr.getDownloadMgr().addTask((Music) music, DownloadProxy.Quality.Q_AUTO, true);
        }
    }
}
