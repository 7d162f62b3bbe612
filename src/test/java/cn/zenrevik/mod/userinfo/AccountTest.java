/*
 * Drives sign-in against the local MusicServer through LoginPresenter, UserInfoHelper, the
 * JavaScript bridge and the user manager. It checks the stored account, the observer events and
 * the login state. Each test starts the server, clears the in-memory user and the stored account
 * keys, and listens on OBSERVER_USERINFO. Requests run on background threads, so each result is
 * awaited by running the main looper until the wanted number of events has arrived. Events
 * accumulate over a whole test, so the nth login or logout is read with awaitEvent(n).
 */
package cn.zenrevik.mod.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.presenter.LoginPresenter;
import cn.zenrevik.ui.view.ILoginView;
import cn.zenrevik.ui.web.JsInterface;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MusicServer;

/** Sign-in against the service stand-in: signing in and out, the replies, stored account and observers. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Base URL returned by MusicServer.start. It is used for direct requests and as the host
     * property once the server is stopped.
     */
    private String base;
    /** What OBSERVER_USERINFO heard: "login|logout success msg detail state". */
    private final List<String> events = new ArrayList<>();
    /**
     * The state in each event is read inside the callback, so it shows the state when observers
     * are told, not after the test's later calls.
     */
    private final UserInfoMgrObserver observer = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean ok, String msg, String detail) {
            events.add("login " + ok + " " + msg + " " + detail + " " + mgr().getLoginState());
        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean ok, String msg, int type) {
            events.add("logout " + ok + " " + msg + " " + type + " " + mgr().getLoginState());
        }
    };
    private final FakeView view = new FakeView();

    @Before
    public void setUp() throws Exception {
        base = MusicServer.start(0);
        NetworkStateUtil.getNetworkInfo(RuntimeEnvironment.getApplication());
        mgr().setUserInfo(new UserInfo());
        // Blanking the stored uid, session, name, password, nickname and type leaves nothing from
        // an earlier test for an automatic login to pick up.
        for (String key : new String[]{"login_uid", "login_sid", "login_username", "login_password", "login_nickname", "login_type"}) {
            ConfMgr.setStringValue("", key, "", false);
        }
        // Clears the remembered login name, so loadLastLoginName returns only what this test
        // stores.
        ConfMgr.setStringValue("appconfig", "key_login_name", "", false);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_USERINFO, observer);
    }

    @After
    public void tearDown() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_USERINFO, observer);
        MusicServer.stop();
    }

    private static IUserInfoMgr mgr() {
        return ModMgr.getUserInfoMgr();
    }

    /** Runs the main looper until n events arrived (the requests run on background threads). */
    private String awaitEvent(int n) throws InterruptedException {
        // Gives the background requests up to fifteen real seconds. On timeout, the failure
        // message lists every event heard so far.
        long end = System.currentTimeMillis() + 15000;
        while (events.size() < n) {
            if (System.currentTimeMillis() > end) {
                fail("no event " + n + "; heard " + events);
            }
            // Idling delivers observer calls posted to the main thread, and the short sleep lets
            // request threads progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // n counts from 1.
        return events.get(n - 1);
    }

    private String get(String path) throws Exception {
        // Reads the whole reply as UTF-8.
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void passwordLogin(String name, String password) {
        view.name = name;
        view.password = password;
        // Login reads the name and password back from the fake view, so the fields must be set
        // first.
        new LoginPresenter(view, RuntimeEnvironment.getApplication()).Login();
    }

    @Test
    public void passwordLoginSignsInStoresTheAccountAndRemembersTheName() throws Exception {
        passwordLogin("carfan", "drive2024");

        // Success reports the account's nickname, detail 2 and state 1; the uid and stored keys
        // come from the server's reply.
        assertEquals("login true 车友小王 2 1", awaitEvent(1));
        assertTrue(UserInfoHelper.isLoggedIn());
        assertEquals(520001, mgr().getLoginUid());
        // A new presenter reads the name back, which shows it was persisted rather than held by
        // the first presenter.
        assertEquals("carfan", new LoginPresenter(view, RuntimeEnvironment.getApplication()).loadLastLoginName());
        assertEquals("520001 5f2c8a91d4 carfan kw", ConfMgr.getStringValue("", "login_uid", "") + " "
                + ConfMgr.getStringValue("", "login_sid", "") + " " + ConfMgr.getStringValue("", "login_username", "")
                + " " + ConfMgr.getStringValue("", "login_type", ""));
    }

    @Test
    public void wrongPasswordIsReportedAndTheUserStaysSignedOut() throws Exception {
        passwordLogin("carfan", "wrong");

        // A refusal reports the server's message, detail 1 and state 0, and no session is stored.
        assertEquals("login false 用户名或密码错误 1 0", awaitEvent(1));
        assertFalse(UserInfoHelper.isLoggedIn());
        assertEquals("", ConfMgr.getStringValue("", "login_sid", ""));
    }

    @Test
    public void smsCodeIsRefusedForAnInvalidNumberThenSentAndLogsIn() throws Exception {
        view.phone = "1380000000";
        // The ten-digit number fails the presenter's own check: the toast shows, and the server
        // holds no code for that number.
        new LoginPresenter(view, RuntimeEnvironment.getApplication()).getMessageCode();
        assertEquals("[请输入符合规范的中国大陆手机号码]", view.toasts.toString());
        assertNull(MusicServer.smsCode("1380000000"));

        view.phone = "13800000001";
        new LoginPresenter(view, RuntimeEnvironment.getApplication()).getMessageCode();
        // The countdown starts only after the code request succeeds. The loop runs the main looper
        // until startTimeCountDown is called or fifteen seconds pass.
        for (long end = System.currentTimeMillis() + 15000; !view.countDown && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.countDown);
        // The code the server issued for the number is put into the view before registering with
        // it.
        view.code = MusicServer.smsCode("13800000001");
        new LoginPresenter(view, RuntimeEnvironment.getApplication()).regist();

        assertEquals("login true 车友小王 3 1", awaitEvent(1));
        assertEquals(520001, mgr().getLoginUid());
        // A code login stores its type as phone, where the password login above stores kw.
        assertEquals("phone", ConfMgr.getStringValue("", "login_type", ""));
    }

    @Test
    public void scanPageBridgeCallCompletesTheLogin() throws Exception {
        // The code page carries the scan code inside a <p> element, and the pattern pulls out that
        // word.
        Matcher m = Pattern.compile("<p>(\\w+)</p>").matcher(get("/2000002/code.html?dev_id=7&from=android_car"));
        assertTrue(m.find());
        get("/2000002/scan_confirm?code=" + m.group(1) + "&username=nightowl&password=moon1234");

        // The scan_state reply is handed to the bridge as the web page would pass it, with no
        // activity behind it, and the bridge completes the login.
        new JsInterface(null).jsCallNative(get("/2000002/scan_state?code=" + m.group(1)));

        assertEquals("login true 夜路人 4 1", awaitEvent(1));
        assertEquals(520002, mgr().getLoginUid());
    }

    @Test
    public void storedAccountLogsInAgainAtTheNextStart() throws Exception {
        passwordLogin("nightowl", "moon1234");
        awaitEvent(1);
        // Clearing only the in-memory user leaves the settings written by the first login for
        // autoLogin to use.
        mgr().setUserInfo(new UserInfo()); // a new start: nothing in memory, the account in the settings

        UserInfoHelper.autoLogin();

        // The second event is the automatic login, with detail 1 and the session id the server
        // issues for this account.
        assertEquals("login true 夜路人 1 1", awaitEvent(2));
        assertEquals(520002, mgr().getLoginUid());
        assertEquals("a81e0c6b27", mgr().getUserInfo().getSessionId());
    }

    @Test
    public void carAccountTokenLogsIn() throws Exception {
        UserInfoHelper.loginByToken("tk-520001-7e3b", "your-app-id");

        assertEquals("login true 车友小王 1 1", awaitEvent(1));
        assertEquals(520001, mgr().getLoginUid());

        // The in-memory user is cleared between the two tokens, so the bad token is tried while
        // signed out; it is refused with detail 1001 and state 0.
        mgr().setUserInfo(new UserInfo());
        UserInfoHelper.loginByToken("tk-bad", "your-app-id");
        assertEquals("login false token无效 1001 0", awaitEvent(2));
    }

    @Test
    public void logoutEndsTheServerSessionAndForgetsTheStoredAccount() throws Exception {
        passwordLogin("carfan", "drive2024");
        awaitEvent(1);

        UserInfoHelper.logout();

        // the server accepts only the session the user had: read before the user is reset
        assertEquals("logout true  1 0", awaitEvent(2));
        assertFalse(UserInfoHelper.isLoggedIn());
        // Logout also resets the stored account: the uid setting reads 0 and the session is empty.
        assertEquals("0 ", ConfMgr.getStringValue("", "login_uid", "") + " " + ConfMgr.getStringValue("", "login_sid", ""));
    }

    @Test
    public void purchaseOfTheTemporaryUserIsBoundToTheAccountAfterLogin() throws Exception {
        // Asks the server for a temporary user, passing dev_id Base64-encoded in q. Its vid and
        // vSid are stored as the temporary purchase account.
        JSONObject v = new JSONObject(get("/US_NEW/app/vuser?q=" + Base64.getEncoder().encodeToString("dev_id=7".getBytes())));
        ConfMgr.setIntValue("", "temporary_pay_uid", v.getInt("vid"), false);
        ConfMgr.setStringValue("", "temporary_pay_sid", v.getString("vSid"), false);
        // Marks a pending bind, so bindAccount has a temporary purchase to attach after sign-in;
        // the check below expects the flag to clear.
        MusicChargeUtils.setNeedLoginAndBind(true);
        try {
            passwordLogin("carfan", "drive2024");
            awaitEvent(1);

            MusicChargeUtils.bindAccount();
            // Runs the main looper until the bind clears the flag or fifteen seconds pass.
            for (long end = System.currentTimeMillis() + 15000; MusicChargeUtils.needLoginAndBind() && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(MusicChargeUtils.needLoginAndBind());
        } finally {
            // Resets the temporary account and the flag even on failure, because both are stored
            // settings and would otherwise reach other tests.
            ConfMgr.setIntValue("", "temporary_pay_uid", 0, false);
            MusicChargeUtils.setNeedLoginAndBind(false);
        }
    }

    @Test
    public void failureRepliesCarryTheirCodeAndLeaveTheUserSignedOut() throws Exception {
        // A wrong SMS code is refused with detail 2.
        UserInfoHelper.loginByMobile("13900000002", "000000", "");
        assertEquals("login false 验证码错误 2 0", awaitEvent(1));

        UserInfo stale = new UserInfo();
        stale.setUid(520001);
        stale.setSessionId("expired");
        stale.setUserName("");
        // A stored uid whose session the server does not accept makes autoLogin fail with detail
        // 3.
        mgr().setUserInfo(stale);
        mgr().autoLogin();
        assertEquals("login false 登录状态已失效 3 0", awaitEvent(2));

        passwordLogin("nobody", "x");
        // An unknown user gives detail 4. Events are counted across all three attempts, hence 1, 2
        // and 3.
        assertEquals("login false 用户不存在 4 0", awaitEvent(3));
        assertFalse(UserInfoHelper.isLoggedIn());
    }

    @Test
    public void autoLoginWithoutAReplyKeepsTheAccountPending() throws Exception {
        UserInfo stored = new UserInfo();
        stored.setUid(520001);
        stored.setSessionId("5f2c8a91d4");
        mgr().setUserInfo(stored);
        MusicServer.stop();
        System.setProperty("carmusic.host", base); // still the stand-in's address, nobody answers
        try {
            mgr().autoLogin();

            // With no answer, the login fails with the network message and detail 0. The state in
            // the event reads 2, and getLoginStatus then reports LOGIN_STATE_PENDING rather than
            // signed out.
            assertEquals("login false 网络连接失败，请稍后重试 0 2", awaitEvent(1));
            assertEquals(UserInfo.LOGIN_STATE_PENDING, mgr().getLoginStatus());
        } finally {
            // Cleared in finally so later tests reach the server at their own address.
            System.clearProperty("carmusic.host");
        }
    }

    /** The login dialog as the presenter sees it. */
    static class FakeView implements ILoginView {
        /**
         * Values the presenter reads through the getters; tests set them before each presenter
         * call.
         */
        String name = "", password = "", phone = "", code = "";
        /**
         * Set when the presenter starts the SMS countdown, which it does only after the code
         * request succeeds.
         */
        boolean countDown;
        /**
         * Every toast message, in order.
         */
        final List<String> toasts = new ArrayList<>();

        public void startTimeCountDown() { countDown = true; }
        public void showProgress(String tip) { }
        public void hideProgress() { }
        public void showToast(String tip) { toasts.add(tip); }
        public void showForgetPswDialog() { }
        public String getPhoneNum() { return phone; }
        public String getMsgCode() { return code; }
        /**
         * accept, acceptLogin and remberPsw return true, so those checks never stop a request
         * here.
         */
        public boolean accept() { return true; }
        public boolean acceptLogin() { return true; }
        public String getLoginName() { return name; }
        public String getLoginPsw() { return password; }
        public boolean remberPsw() { return true; }
    }
}
