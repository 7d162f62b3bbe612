/*
 * Hosts a WebView with a KwJavaScriptInterface registered as "KuwoInterface" and serves as the
 * KwWebWindowInterface that this interface reports to. Every load goes through loadPage: once at
 * view creation, either directly or after a temporary user request, and again on each tap of the
 * error text. Page errors swap the WebView for the error text. Commands from the page are parsed
 * as JSON and handled on the main thread. onDestroyView removes the interface and destroys the
 * WebView.
 */
package cn.zenrevik.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mod.vipnew.nologin.NoLoginPlayMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;

import com.prisanor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page in the app, above all the member centre where VIP is bought (JumpUtils, KEY_URL).
 * The page talks to the app through KwJavaScriptInterface ("KuwoInterface"). A logged-out user
 * pays as the temporary user, which is fetched before the page loads when there is none yet.
 */
public class WebPayFragment extends BaseKuwoFragment implements KwWebWindowInterface {
    /** Numbers the tags of the web pages opened, so each opening is a page of its own. */
    public static int fTagIndex = 0;

    /**
     * webView is null before onViewCreated and after onDestroyView; the methods below check it
     * because the temporary user callback or a posted runnable can run outside that span.
     */
    private WebView webView;
    private TextView tvError;
    private KwJavaScriptInterface jsInterface;
    /**
     * Set by the page through setResume_Reload and read in onFragmentResume.
     */
    private boolean resumeReload;
    private String url;

    public WebPayFragment() {
        setLayout(R.layout.fragment_web);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getKuwoBundle();
        // Without a bundle the URL stays null, and loadPage then does nothing.
        url = args == null ? null : args.getString(JumpUtils.KEY_URL);
        String name = args == null ? null : args.getString(JumpUtils.KEY_NAME);
        ((TextView) view.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(name) ? "会员中心" : name);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KwFragmentController.getInstance().back();
            }
        });
        tvError = (TextView) view.findViewById(R.id.tv_web_error);
        // A tap on the error text tries the load again.
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        jsInterface = new KwJavaScriptInterface(this);
        webView.addJavascriptInterface(jsInterface, "KuwoInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(KwJavaScriptInterface.httpStatusCodeJS);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main frame shows the error view; failing subresources such
                // as images are ignored.
                if (request.isForMainFrame()) {
                    onWebError_WebWindow();
                }
            }
        });
        // A logged-out user with no temporary user info gets one requested first; success and
        // failure both go on to loadPage, so a failed request still shows the page.
        if (!UserInfoHelper.isLoggedIn() && MusicChargeUtils.getTemporaryUserInfo() == null) {
            NoLoginPlayMgr.getInstance().requestTempUser(new NoLoginPlayMgr.CallBackTempUserInfoListener() {
                @Override
                public void onSuccess(String type) {
                    loadPage();
                }

                @Override
                public void onFail(String type) {
                    loadPage();
                }
            }, "pay");
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        // Does nothing before creation, after destroy, or when no URL was passed.
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        tvError.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The URL passes through HttpSession.hostUrl before it is loaded.
        webView.loadUrl(HttpSession.hostUrl(url));
    }

    @Override
    public void onWebError_WebWindow() {
        // This is called from the WebView client and through the JavaScript interface, so the view
        // swap is posted to the main thread, where the null check also covers a view destroyed in
        // the meantime.
        MessageManager.getInstance().postNowMain(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The page's commands, JSON {"action": ...}: "vip_pay_finished" (with "days" bought) and
     * "vip_exchange_finished" fetch the VIP state again and show their notice (a logged-out buyer
     * is then asked to log in and bind); "bind_account" asks to bind; "close" leaves the page.
     */
    @Override
    public void webCommand_WebWindow(String command) {
        // A command that is not JSON is dropped.
        final JSONObject cmd;
        try {
            cmd = new JSONObject(command);
        } catch (JSONException e) {
            return;
        }
        MessageManager.getInstance().postNowMain(new Runnable() {
            @Override
            public void run() {
                // A missing action gives "", which matches no branch, so the command is ignored.
                String action = cmd.optString("action");
                if ("vip_pay_finished".equals(action) || "vip_exchange_finished".equals(action)) {
                    // Both finishing actions mark payment as finished on the interface and fetch
                    // VIP info again; a logged-out buyer is also flagged to log in and bind.
                    jsInterface.setVipPayFinished(true);
                    if (!UserInfoHelper.isLoggedIn()) {
                        MusicChargeUtils.setNeedLoginAndBind(true);
                    }
                    ModMgr.getVipMgr().fetchVipInfo();
                    if ("vip_pay_finished".equals(action)) {
                        // A missing "days" gives 0.
                        DialogUtils.showVipPayFinishedDialog(cmd.optInt("days"));
                    } else {
                        DialogUtils.showVipExchangeFinishedDialog();
                    }
                } else if ("bind_account".equals(action)) {
                    DialogUtils.showToBindCountDialog();
                } else if ("close".equals(action)) {
                    KwFragmentController.getInstance().back();
                }
            }
        });
    }

    @Override
    public WebView getWebView_WebWindow() {
        return webView;
    }

    @Override
    public void setResume_Reload(boolean reload) {
        resumeReload = reload;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The page is reloaded on resume only after it asked for that.
        if (resumeReload && webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back in the page's history; only when there is none does the
        // base handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The interface is removed and the WebView destroyed and nulled, so a later loadPage
            // or error post finds null and does nothing.
            webView.removeJavascriptInterface("KuwoInterface");
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
