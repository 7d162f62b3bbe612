/*
 * Turns input read from ILoginView into account requests: password login, sending an SMS code, and
 * mobile login with that code. The three request methods each hide the keyboard and check inputs
 * in a fixed order. Each shows a toast for the first failed check, so only one message appears per
 * tap. Requests go to UserInfoHelper, and only the result of sending a code is handled here,
 * through SendMessageHttpNotify. The last password-login name is kept in the app config.
 */
package cn.zenrevik.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.KeyBoardUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.ui.dialog.BigMessageDialog;
import cn.zenrevik.ui.view.ILoginView;

public class LoginPresenter {
    ILoginView loginView;
    private Context mContext;
    private final String TAG = "login";
    /**
     * Always empty in this class and passed unchanged to loginByMobile.
     */
    String tm = "";

    public LoginPresenter(ILoginView loginView, Context mContext) {
        this.loginView = loginView;
        this.mContext = mContext;
    }

    public void Login() {
        KeyBoardUtils.hideKeyboard();
        String loginName = loginView.getLoginName();
        String loginPsw = loginView.getLoginPsw();
        // Checks run in order: empty name, empty password, then the agreement; the progress text
        // shows only once all of them pass.
        if (TextUtils.isEmpty(loginName)) {
            loginView.showToast("用户名不能为空");
        } else if (TextUtils.isEmpty(loginPsw)) {
            loginView.showToast("密码不能为空");
        } else if (loginView.acceptLogin()) {
            loginView.showProgress("正在登录...");
            UserInfoHelper.login(loginName, loginPsw);
            // The name is saved as soon as the request is started, before any result of it is
            // handled here.
            if (loginView.remberPsw()) {
                ConfMgr.setStringValue("appconfig", "key_login_name", loginName, false);
            }
        } else {
            loginView.showToast("请先同意星乐使用协议和隐私政策");
        }
    }

    public void forgetPsw() {
        if (loginView != null) {
            loginView.showForgetPswDialog();
        }
    }

    public void getMessageCode() {
        KeyBoardUtils.hideKeyboard();
        String phoneNum = loginView.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            loginView.showToast("请输入正确的手机号");
        } else if (!StringUtils.isMobile(phoneNum)) {
            loginView.showToast("请输入符合规范的中国大陆手机号码");
        } else if (NetworkStateUtil.isAvaliable()) {
            UserInfoHelper.sendPhoneCode(phoneNum, new SendMessageHttpNotify());
        } else {
            loginView.showToast("网络异常");
        }
    }

    class SendMessageHttpNotify implements IRequestNotify {
        SendMessageHttpNotify() {
        }

        @Override
        public void handleRequestResult(int bid, int result, boolean needcontinue) {
            // Result 0 starts the resend countdown and -2 reports that the send limit is reached;
            // any other code asks the user to send again.
            switch (result) {
                case 0:
                    loginView.startTimeCountDown();
                    return;
                case -2:
                    loginView.showToast("失败,发送次数已超过上限");
                    return;
                default:
                    loginView.showToast("验证码发送失败,请重新发送");
                    return;
            }
        }
    }

    public String loadLastLoginName() {
        // Returns null when no name has ever been saved.
        return ConfMgr.getStringValue("appconfig", "key_login_name", null);
    }

    public void regist() {
        KeyBoardUtils.hideKeyboard();
        String phoneNum = loginView.getPhoneNum();
        String msgCode = loginView.getMsgCode();
        if (TextUtils.isEmpty(phoneNum)) {
            loginView.showToast("请输入正确的手机号");
        } else if (!StringUtils.isMobile(phoneNum)) {
            loginView.showToast("请输入符合规范的中国大陆手机号码");
        } else if (!NetworkStateUtil.isAvaliable()) {
            loginView.showToast("网络异常");
        } else if (TextUtils.isEmpty(msgCode) || msgCode.length() < 5) {
            loginView.showToast("请输入正确的验证码");
        } else if (!loginView.accept()) {
            loginView.showToast("请先同意星乐使用协议和隐私政策");
        } else {
            loginView.showProgress("正在登录...");
            UserInfoHelper.loginByMobile(phoneNum, msgCode, tm);
        }
    }

    public void showUserAgent(String title, String content) {
        new BigMessageDialog(mContext, title, content).show();
    }
}
