/*
 * Collects a username and password and starts a login through UserInfoHelper. The Go key on the
 * password field and the login button both call login(), which validates the input, shows a
 * progress dialog and fires the request. The result arrives through userInfoMgrObserver, which is
 * registered only while the dialog is attached to its window. Success closes both dialogs; failure
 * closes the progress dialog and keeps this one open with a toast.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import com.prisanor.R;

public class LoginDialog extends Dialog {
    private TextView tvUsername;
    private TextView tvPassword;
    private TextView tvLogin;
    /**
     * Set by each login() call and cleared by the observer once a result comes in.
     */
    ProgressDialog progressDialog = null;

    public LoginDialog(Context context) {
        super(context);
        setView();
    }

    private LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        setView();
    }

    private LoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setView();
    }

    /**
     * 账号登录动作
     */
    final boolean login() {
        String username;
        String password;
        username = tvUsername.getEditableText().toString();
        password = tvPassword.getEditableText().toString();

        // The keyboard is hidden before validation, so it closes even when a toast reports empty
        // input.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(tvPassword.getWindowToken(), 0);
        }

        // The username is checked before the password, so with both empty only the username toast
        // appears; false means no request was sent.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showDefault("用户名不能为空");
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showDefault("密码不能为空");
            return false;
        }

        // Each attempt gets a new progress dialog. UserInfoHelper.login only starts the request,
        // so true means the request was sent, not that it succeeded.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在登录...");
        progressDialog.show();
        UserInfoHelper.login(username, password);
        return true;
    }

    private void setView() {
        // 获得上下文
        Context context = getContext();
        // 初始化View
        // 加载自定义View
        View view = View.inflate(context, R.layout.dialog_login, null);
        // 初始化window参数
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        int width = context.getResources().getDimensionPixelSize(R.dimen.x500);
        int height = context.getResources().getDimensionPixelSize(R.dimen.y400);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(view, layoutParams);
        tvLogin = (TextView) view.findViewById(R.id.tv_login);
        tvUsername = (TextView) view.findViewById(R.id.tv_username);
        tvPassword = (TextView) view.findViewById(R.id.tv_password);
        tvPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Go action logs in; returning false for other actions leaves them to the
                // default handling.
                if (i != EditorInfo.IME_ACTION_GO) {
                    return false;
                }
                login();
                return true;
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private UserInfoMgrObserver userInfoMgrObserver = new UserInfoMgrObserver() {
        @Override
        public void onLoginProcessing(int type) {

        }

        @Override
        public void onLoginSuccess(int type) {
            // Any exception from the dismiss, including one from a null progressDialog, is
            // swallowed so that this dialog still closes.
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception exception) {

            }
            dismiss();
        }

        @Override
        public void onLoginFail(int errorCode, String msg) {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Exception exception) {

                }
            }
            // An empty error message from the observer is replaced by a default text.
            if (TextUtils.isEmpty(msg)) {
                msg = "登录失败  请检查用户名或密码是否正确";
            }
            ToastUtil.showDefault(msg);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so login results only reach a dialog that is
        // on screen.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
    }
}
