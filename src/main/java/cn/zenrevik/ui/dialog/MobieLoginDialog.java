/*
 * Shows a three-page login dialog: a web page for scan login, an account-and-password page, and a
 * phone registration page with an SMS code, switched by a ViewPager with tab labels and a sliding
 * cursor. Every constructor runs setView, which inflates the layout, works out the cursor offsets,
 * builds the pages and then wires their controls. The order matters because each step looks up
 * views that the step before it created. Button clicks go to a LoginPresenter, which reads the
 * form back through the ILoginView getters and calls back to show progress, toasts or the code
 * countdown. A user-info observer is registered in onCreate and unregistered when the window
 * detaches, and the WebView is destroyed at that point too.
 */
package cn.zenrevik.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.presenter.LoginPresenter;
import cn.zenrevik.ui.view.ClearEditText;
import cn.zenrevik.ui.view.ILoginView;
import cn.zenrevik.ui.view.VerificationCodeView;
import cn.zenrevik.ui.web.JsInterface;

import com.prisanor.App;
import com.prisanor.MainActivity;
import com.prisanor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MobieLoginDialog extends BaseKuwoSceneDialog implements StateUtils.OnScreenClickListener, ILoginView {
    /**
     * Base address for the scan-login page. It ends in "?", so creatScanUrl can append its first
     * parameter without a separator, and isLoginPage compares other hosts against this URL's host.
     */
    private final String loginUrl = "https://h5app.music.example/2000002/code.html?";
    LoginPresenter loginPresenter;
    ProgressDialog progressDialog = null;
    //ViewPager
    ViewPager mPager;
    //ViewPager页面列表
    private List<View> views;
    /**
     * Indicator under the tabs. setView gives it a left margin, and onPageSelected moves it by
     * animation rather than by relayout.
     */
    View cursor;
    private TextView sacnTab, loginTab, registTab;
    //cursor width
    int cursorWidth;
    //cursor offset
    int offset = 0;
    //当前item位置
    int currIndex = 0;

    private List listViews;
    //LoginView中edittext。
    private ClearEditText edtLoginName;
    private ClearEditText edtLoginPsw;
    //LoginView中控件
    private View loginView;
    private TextView btnLogin;
    ImageView chkAcceptLogin;
    private TextView tvRemberPsw;
    ImageView chkRemberPsw;
    private TextView tvForgetPsw;
    private TextView usetSecret1;
    //registView中控件
    private View registView;
    private ClearEditText edtMsgCode;
    private VerificationCodeView btnGetMsgCode;
    private TextView btnRegist;
    private TextView usetSecret2;
    private ClearEditText edtPhoneNum;
    ImageView chkAccept;
    //扫描登录View中控件
    private View sacnView;
    WebView webview;
    protected StateUtils stateUtils = null;
    //登录、注册页按钮点击监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click is dispatched by view id. The checkbox cases only flip the selected
            // state, and accept(), acceptLogin() and remberPsw() later read that state back for
            // the presenter.
            switch (v.getId()) {
                case R.id.btnMsgCode:
                    loginPresenter.getMessageCode();
                    break;
                case R.id.btnRegist:
                    loginPresenter.regist();
                    break;
                case R.id.btnLogin:
                    loginPresenter.Login();
                    break;
                case R.id.tvForgetPsw:
                    loginPresenter.forgetPsw();
                    break;
                // The click target is the chkAgree view, but the state that gets toggled is on the
                // chkAccept image, so tapping either the label area or the box counts.
                case R.id.chkAgree:
                    chkAccept.setSelected(!chkAccept.isSelected());
                    break;
                // Both the remember-password image and its caption toggle the same selected flag.
                case R.id.chkRemberPsw:
                case R.id.tvRemberPsw:
                    chkRemberPsw.setSelected(!chkRemberPsw.isSelected());
                    break;
                case R.id.chkAgreeLogin:
                    chkAcceptLogin.setSelected(!chkAcceptLogin.isSelected());
                    break;
            }
        }
    };
    /**
     * Called with the outcome of a login attempt. The spinner from showProgress is closed in both
     * cases. On success the whole dialog closes, and on failure the server's errMsg is toasted and
     * the dialog stays open for a retry.
     */
    private UserInfoMgrObserver userInfoMgrObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String errMsg, String errType) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (isSuccess) {
                if (isShowing()) {
                    dismiss();
                }
            } else {
                ToastUtil.showDefault(errMsg, false, true);
            }
        }
    };

    /**
     * Appends a fresh random number in [0, Integer.MAX_VALUE) on every call, so the two agreement
     * texts built in initView end up with different privacy links.
     */
    private String getUserSecretAgreement() {
        return "http://m.music.example/static/page/newuser/secret.html?random=" + new Random().nextInt(Integer.MAX_VALUE);
    }

    /**
     * Every constructor builds the entire UI through setView, before onCreate runs.
     */
    public MobieLoginDialog(Context context) {
        super(context);
        setView();
    }

    public MobieLoginDialog(Context context, int theme) {
        super(context, theme);
        setView();
    }

    protected MobieLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setView();
    }

    /**
     * Must run after initViewPager, because it looks up controls inside loginView, registView and
     * sacnView, which are only inflated there.
     */
    private void initView() {
        loginPresenter = new LoginPresenter(this, getContext());
        edtLoginName = (ClearEditText) loginView.findViewById(R.id.edtLoginName);
        edtLoginPsw = (ClearEditText) loginView.findViewById(R.id.edtLoginPsw);
        btnLogin = (TextView) loginView.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(onClickListener);
        chkRemberPsw = (ImageView) loginView.findViewById(R.id.chkRemberPsw);
        // Remember-password starts checked, so remberPsw() returns true unless the user unticks
        // it.
        chkRemberPsw.setSelected(true);
        chkRemberPsw.setOnClickListener(onClickListener);
        tvRemberPsw = (TextView) loginView.findViewById(R.id.tvRemberPsw);
        tvRemberPsw.setOnClickListener(onClickListener);
        usetSecret1 = (TextView) loginView.findViewById(R.id.tvUseProtocol);
        tvForgetPsw = (TextView) loginView.findViewById(R.id.tvForgetPsw);
        tvForgetPsw.setOnClickListener(onClickListener);

        edtPhoneNum = (ClearEditText) registView.findViewById(R.id.edtPhoneNum);
        edtMsgCode = (ClearEditText) registView.findViewById(R.id.edtMsgCode);
        usetSecret2 = (TextView) registView.findViewById(R.id.tvUseProtocol);
        // Each page has its own tvUseProtocol view, found under different roots, so both get the
        // linked agreement text.
        setTextUser(usetSecret1);
        setTextUser(usetSecret2);
        btnRegist = (TextView) registView.findViewById(R.id.btnRegist);
        btnRegist.setOnClickListener(onClickListener);
        btnGetMsgCode = (VerificationCodeView) registView.findViewById(R.id.btnMsgCode);
        btnGetMsgCode.setOnClickListener(onClickListener);
        registView.findViewById(R.id.chkAgree).setOnClickListener(onClickListener);
        loginView.findViewById(R.id.chkAgreeLogin).setOnClickListener(onClickListener);
        chkAccept = (ImageView) registView.findViewById(R.id.chkAccept);
        chkAcceptLogin = (ImageView) loginView.findViewById(R.id.chkAccept);
        // Prefills the account field with the name the presenter stored last time. A null or empty
        // name leaves the field blank.
        final String lastUser = loginPresenter.loadLastLoginName();
        if (!TextUtils.isEmpty(lastUser)) {
            edtLoginName.setText(lastUser);
        }
        webview = (WebView) sacnView.findViewById(R.id.show_webview);
        WebSettings webSettings = webview.getSettings();
        // The scan page needs JavaScript, and the JsInterface object is exposed to it under the
        // name KuwoInterface.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Appends a marker to the stock user agent so that the server can recognise requests made
        // from this page.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/ kuwopage");
        webview.addJavascriptInterface(new JsInterface(MainActivity.getInstance()), "KuwoInterface");
        webview.loadUrl(HttpSession.hostUrl(creatScanUrl()));
        // Takes over every navigation: it returns true and calls loadUrl itself, so the bridge can
        // be attached or detached per URL before the load starts.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge stays available only while the target is an https URL on the login
                // host. Any other URL has it removed first.
                if (isLoginPage(url)) {
                    view.addJavascriptInterface(new JsInterface(MainActivity.getInstance()), "KuwoInterface");
                } else {
                    view.removeJavascriptInterface("KuwoInterface");
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the StateUtils overlay on sacnView once a page finishes loading.
                stateUtils.hideStateView();
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            // Replaces the default video poster with a 10×10 ALPHA_8 bitmap filled with an alpha
            // of 1. If creation throws, the method returns null.
            public Bitmap getDefaultVideoPoster() {
                Bitmap bit = null;
                try {
                    int color = Color.argb(1, 0, 0, 0);
                    bit = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
                    bit.eraseColor(color);
                } catch (Exception e) {
                }
                return bit;
            }
        });
    }

    private boolean isLoginPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String loginHost = Uri.parse(loginUrl).getHost();
        return "https".equalsIgnoreCase(target.getScheme())
                && loginHost != null && loginHost.equalsIgnoreCase(target.getHost());
    }

    /**
     * The order in which views are added sets the page indexes: 0 is scan, 1 is account login and
     * 2 is registration. TabClickListener, onPageSelected and setTextTabColor all rely on these
     * numbers.
     */
    private void initViewPager(View loginDialog) {
        mPager = (ViewPager) loginDialog.findViewById(R.id.vPager);
        views = new ArrayList<View>();
        sacnView = View.inflate(getContext(), R.layout.page_qrcode, null);
        // Created with this dialog as its click listener, so StateUtils can call back into
        // onScreenClick.
        stateUtils = new StateUtils(sacnView, MobieLoginDialog.this);
        loginView = View.inflate(getContext(), R.layout.page_account, null);
        registView = View.inflate(getContext(), R.layout.regist_view, null);
        //将view装入数组
        views.add(sacnView);
        views.add(loginView);
        views.add(registView);

        LoginPageAdapter pagerAdapter = new LoginPageAdapter(views, getContext());
        mPager.setAdapter(pagerAdapter);
        // The page is selected before the change listener is attached, so no animation runs for
        // this initial page 0, which matches currIndex = 0.
        mPager.setCurrentItem(0);
        mPager.addOnPageChangeListener(new LoginOnPageChangeListener());
    }

    /**
     * Sizes the dialog from dimension resources and draws the window background transparent, so
     * only the inflated layout shows.
     */
    private void setView() {
        Context context = getContext();
        View loginDialog = View.inflate(context, R.layout.dialog_login, null);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_width);
        int dialogHeight = context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        setContentView(loginDialog, params);
        // tab属性
        sacnTab = (TextView) loginDialog.findViewById(R.id.tvAccountTitle);
        loginTab = (TextView) loginDialog.findViewById(R.id.tvQrCodeTab);
        registTab = (TextView) loginDialog.findViewById(R.id.tvRegistTitle);
        // Each tab label jumps the pager straight to its page index. sacnTab (id tvAccountTitle)
        // maps to 0, loginTab (id tvQrCodeTab) to 1 and registTab to 2.
        loginTab.setOnClickListener(new TabClickListener(1));
        registTab.setOnClickListener(new TabClickListener(2));
        sacnTab.setOnClickListener(new TabClickListener(0));
        //初始化顶部cursor，用于切换动画
        cursor = findViewById(R.id.cursor);
        // 获取数字具体值
        cursorWidth = context.getResources().getDimensionPixelSize(R.dimen.login_cursor_width);
        // ((对话框宽度 / 切换页面个数) - 光标宽度) /2 = cursor偏移数 获得偏移offset用于动画效果
        offset = ((dialogWidth / 3) - cursorWidth) / 2;
        LinearLayout tabNavigation = (LinearLayout) findViewById(R.id.taNavigation);
        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        // Example: a dialog 900 px wide with a 100 px cursor gives offset = (300 − 100) / 2 = 100,
        // which centres the cursor under the first third.
        cursorParams.setMargins(offset, 0, 0, 0);

        // initViewPager must come before initView, and the day/night call must come after both,
        // because it styles buttons and checkboxes that initView looks up.
        initViewPager(loginDialog);
        initView();

        IDayNightSwitchOb_Switch(SceneMgr.getInstance().getDayNight());
    }

    /**
     * Moves the cursor and recolours the tabs when the pager settles on a page.
     */
    public class LoginOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * These fields read offset and cursorWidth when the listener is constructed, which happens
         * in initViewPager after setView has computed them. With offset 100 and cursorWidth 100,
         * one = 300 and two = 600, the cursor's x shifts for pages 1 and 2.
         */
        int one = offset * 2 + cursorWidth;
        int two = one * 2; //偏移量

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            setTextTabColor(arg0);
            Animation animation = null;
            // Animates from the previous tab's shift to the new one, using currIndex as the old
            // page. For example, going from page 2 to page 0 translates from two (600) to 0.
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // currIndex is updated before the animation starts, and IDayNightSwitchOb_Switch also
            // reads it to recolour the current tab.
            currIndex = arg0;
            // fillAfter keeps the cursor at the animation's end position, because its layout
            // position never changes from the first tab.
            animation.setFillAfter(true);
            animation.setDuration(100);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * Colours the selected tab with the day or night blue and the other two white. Any position
     * outside 0–2 leaves all three unchanged.
     */
    final void setTextTabColor(int position) {
        int DayNightColor = SceneMgr.isDayMode() ? R.color.bule_700_day : R.color.bule_700_night;
        switch (position) {
            case 0:
                sacnTab.setTextColor(getContext().getResources().getColor(DayNightColor));
                loginTab.setTextColor(getContext().getResources().getColor(R.color.white_100));
                registTab.setTextColor(getContext().getResources().getColor(R.color.white_100));
                break;
            case 1:
                sacnTab.setTextColor(getContext().getResources().getColor(R.color.white_100));
                loginTab.setTextColor(getContext().getResources().getColor(DayNightColor));
                registTab.setTextColor(getContext().getResources().getColor(R.color.white_100));
                break;
            case 2:
                sacnTab.setTextColor(getContext().getResources().getColor(R.color.white_100));
                loginTab.setTextColor(getContext().getResources().getColor(R.color.white_100));
                registTab.setTextColor(getContext().getResources().getColor(DayNightColor));
                break;
            default:
                break;
        }
    }

    /**
     * Holds a fixed page index and jumps the pager to it when clicked.
     */
    public class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * Builds the agreement sentence from a format string containing the two policy titles. Each
     * title's first occurrence becomes a clickable UrlSpan.
     */
    private void setTextUser(TextView view) {
        final String userPro = getContext().getString(R.string.loin_tip_content);
        PolicyBean claseBean = new PolicyBean();
        claseBean.title = userPro;
        claseBean.link = "http://m.music.example/static/page/newuser/server.html";
        UrlSpan userSpanu = new UrlSpan(claseBean) {

        };
        final String secretPro = getContext().getString(R.string.logintip_secret);
        PolicyBean secretBean = new PolicyBean();
        secretBean.title = secretPro;
        secretBean.link = getUserSecretAgreement();
        UrlSpan secretSpanu = new UrlSpan(secretBean) {

        };
        String loginTip = App.getInstance().getString(R.string.logintip_content, userPro, secretPro);
        SpannableStringBuilder builder = new SpannableStringBuilder(loginTip);
        // Span bounds come from where the title text appears in the formatted sentence, running
        // from start to start plus the title length.
        int start = loginTip.indexOf(userPro);
        builder.setSpan(userSpanu, start, start + userPro.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = loginTip.indexOf(secretPro);
        builder.setSpan(secretSpanu, start, start + secretPro.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
        // LinkMovementMethod is what makes clicks on the spans reach the UrlSpan handlers.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Called back by StateUtils. It shows the WebView again and reloads a freshly built scan URL.
     */
    @Override
    public void onScreenClick() {
        webview.setVisibility(View.VISIBLE);
        webview.loadUrl(HttpSession.hostUrl(creatScanUrl()));
    }


    @Override
    public void startTimeCountDown() {
        btnGetMsgCode.start();
    }

    /**
     * A single ProgressDialog is created lazily and reused. Each call replaces its message and
     * shows it again.
     */
    @Override
    public void showProgress(String tip) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_TRADITIONAL);
        }
        progressDialog.setMessage(tip);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String Tip) {
        ToastUtil.showDefault(Tip, false, true);
    }

    /**
     * Shows a one-button notice whose positive button only closes it. The negative callback does
     * nothing.
     */
    @Override
    public void showForgetPswDialog() {
        DialogUtils.showSimpleWhiteDialog(getContext(), "乐听提示", "请登录手机版乐听进行密码重置",
                "确定", new DialogDiy.ButtonCallback() {
                    @Override
                    public void onPositive(DialogDiy dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogDiy dialog) {

                    }
                });
    }

    /**
     * The phone number, code and login name are trimmed before the presenter sees them.
     */
    @Override
    public String getPhoneNum() {
        return edtPhoneNum.getText().toString().trim();
    }

    @Override
    public String getMsgCode() {
        return edtMsgCode.getText().toString().trim();
    }

    @Override
    public boolean accept() {
        return chkAccept.isSelected();
    }

    @Override
    public boolean acceptLogin() {
        return chkAcceptLogin.isSelected();
    }

    @Override
    public String getLoginName() {
        return edtLoginName.getText().toString().trim();
    }

    /**
     * The password comes back exactly as typed, with no trimming.
     */
    @Override
    public String getLoginPsw() {
        return edtLoginPsw.getText().toString();
    }

    @Override
    public boolean remberPsw() {
        return chkRemberPsw.isSelected();
    }

    /**
     * The observer is registered here and unregistered in onDetachedFromWindow, so login results
     * only reach a dialog that is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
    }

    /**
     * Stops the code button via cancel(), the counterpart of the start() in startTimeCountDown. It
     * also tears down the WebView.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
        if (btnGetMsgCode != null) {
            btnGetMsgCode.cancel();
        }
        if (webview != null) {
            // Any Throwable from clearing the layer type is swallowed, so the destroy below still
            // runs.
            try {
                webview.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable throwable) {
            }
            webview.removeAllViews();
            webview.destroy();
            // Nulling the field makes a second detach skip the teardown.
            webview = null;
        }
    }

    /**
     * Switches the cursor, the three buttons and the three checkboxes between two resource sets
     * chosen by state, and refreshes the tab colours for currIndex.
     */
    @Override
    public void IDayNightSwitchOb_Switch(IDayNightSwitchObserver.DayNight state) {
        setTextTabColor(currIndex);
        int button_drawable;
        int button_text_color;
        int drawableCursor;
        int checkBoxImaage;
        if (IDayNightSwitchObserver.DayNight.Day == state) {
            button_text_color = SkinMgr.getInstance().getSkinColor(R.color.login_tab_title_selector_night_text_color);
            drawableCursor = R.drawable.login_indicator_blue;
            button_drawable = R.drawable.rect_solid_2dp_selector;
            checkBoxImaage = R.drawable.account_checkbox_checked;
        } else {
            button_text_color = SkinMgr.getInstance().getSkinColor(R.color.login_tab_title_selector_day_text_color);
            drawableCursor = R.drawable.login_indicator_green;
            button_drawable = R.drawable.rect_solid_2dp_selector_day;
            checkBoxImaage = R.drawable.account_checkbox_checked_depresd;
        }
        cursor.setBackgroundResource(drawableCursor);
        btnLogin.setBackgroundResource(button_drawable);
        btnLogin.setTextColor(button_text_color);
        btnGetMsgCode.setBackgroundResource(button_drawable);
        btnGetMsgCode.setTextColor(button_text_color);
        btnRegist.setBackgroundResource(button_drawable);
        btnRegist.setTextColor(button_text_color);
        chkRemberPsw.setImageResource(checkBoxImaage);
        chkAcceptLogin.setImageResource(checkBoxImaage);
        chkAccept.setImageResource(checkBoxImaage);

    }

    /**
     * Builds the scan-login URL by appending device and app parameters to loginUrl as a query
     * string. The values are concatenated as they are, without encoding, and urlencode=0 is sent
     * with them.
     */
    private String creatScanUrl() {
        String model = Build.MODEL;
        // Strips the spaces from the model name, so "Car Unit 1" becomes "CarUnit1".
        if (model.contains(" ")) {
            model = model.replaceAll(" ", "");
        }
        final String uid = App.getAppUid();
        // A null or empty app uid is sent as dev_id=0.
        String dev_id = TextUtils.isEmpty(uid) ? "0" : uid;
        String dev_name = DeviceUtils.VERSION_NAME;
        String urlEncode = "urlencode=0";
        //是否是url编码 参数1 编码 0 不编码
        String scancodeUrl = loginUrl;
        String src = "&src=" + DeviceUtils.INSTALL_SOURCE;
        String pkgName = "&packageName=" + DeviceUtils.PACKAGE_NAME;
        String pkgSign = "&packageSign=" + DeviceUtils.SIGN;
        String devRes = "&devResolution=" + DeviceUtils.WIDTH + "*" + DeviceUtils.HEIGHT;
        String devSrc = "&from=android_car";
        String devModel = "&devType=" + model;//设备型号
        String secretKey = "&sx=" + DeviceUtils.getKsingSecretKey();
        String version = "&version=" + DeviceUtils.VERSION_CODE;
        // dev_id comes right after the "?" in loginUrl, and every later parameter brings its own
        // leading "&".
        scancodeUrl = scancodeUrl + "dev_id=" + dev_id
                + "&dev_name=" + dev_name
                + "&" + urlEncode
                + src + pkgName + pkgSign + devRes
                + devSrc + devModel + secretKey + version;
        return scancodeUrl;
    }

}
