/*
 * Connects a WebView page with the app in both directions. Page scripts call the annotated methods
 * to read device, user and network details as JSON, report error pages, pass commands and request
 * a reload on resume. The last three forward to the KwWebWindowInterface, which may be null and is
 * checked first. nativeCallJavascript goes the other way, loading a javascript: URL into that
 * window's WebView.
 */
package cn.zenrevik.ui.web;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.flow.KwFlowUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;

import com.prisanor.App;
import com.prisanor.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JavaScript接口交互类
 */
public class KwJavaScriptInterface {

    /**
     * When loaded into the page, this passes the first h1 element's inner HTML to webSource
     * through the object exposed as window.KuwoInterface. The try/catch keeps pages without an h1
     * from raising a script error.
     */
    public final static String httpStatusCodeJS = "javascript:try{window.KuwoInterface.webSource(document.getElementsByTagName('h1')[0].innerHTML);}catch(e){}";

    private static final String TAG = "KwJavaScriptInterface";
    private KwWebWindowInterface webWindow = null;

    public String key = "";
    public boolean mIsNew = true;
    public int state = 0;
    public boolean replay = false;
    public boolean repase = true;
    public static boolean dralogishow = true;
    public String ringplaystate = "";
    public String ringwebplayerid = "";
    static String provider = "";

    public KwJavaScriptInterface() {
    }

    public KwJavaScriptInterface(KwWebWindowInterface wi) {
        this.webWindow = wi;
    }

    /**
     * Puts mIsNew and repase back to their initial true values and leaves the other fields as they
     * are.
     */
    public void Releace() {
        mIsNew = true;
        repase = true;

    }

    public KwWebWindowInterface getWebWindow() {
        return this.webWindow;
    }

    public void setWebWindow(KwWebWindowInterface wi) {
        this.webWindow = wi;
    }


    @JavascriptInterface
    public String get_dev_info() {
        // All values go into one map that becomes a JSON object, so pages read fields by key.
        // Several of the flags are fixed strings.
        Map<String, Object> userInfoMap = new HashMap<>();
        userInfoMap.put("dev_id", DeviceUtils.getDeviceId());
        userInfoMap.put("version", DeviceUtils.VERSION_CODE);
        userInfoMap.put("version_name", DeviceUtils.VERSION_NAME);
        userInfoMap.put("source", DeviceUtils.INSTALL_SOURCE);
        userInfoMap.put("packageName", DeviceUtils.PACKAGE_NAME);
        userInfoMap.put("channel", DeviceUtils.UMENG_CHANNEL);
        userInfoMap.put("packageSign", DeviceUtils.SIGN);
        userInfoMap.put("dev_name", android.os.Build.MODEL);
        userInfoMap.put("batch_pay", "1");
        userInfoMap.put("isarearadio", "1");
        userInfoMap.put("supportConfmgr", "1");
        userInfoMap.put("sys_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
        userInfoMap.put("total_mem", "" + DeviceUtils.TOTAL_MEM);
        userInfoMap
                .put("unicom_phone_number", KwFlowUtils.getUnicomPhoneNumber(App.getInstance()));
        userInfoMap.put("cache_enabled", "false");
        UserInfo info = ModMgr.getUserInfoMgr().getUserInfo();
        String uname = info.getNickName();
        // The nickname is blanked when it is empty or when the user is logged out, so a logged-out
        // session sends an empty uname.
        if (TextUtils.isEmpty(uname) || (ModMgr.getUserInfoMgr().getLoginStatus() == UserInfo.LOGIN_STATE_LOGOUT)) {
            uname = "";
        }
        userInfoMap.put("uname", uname);
        userInfoMap.put("uid", "" + info.getUid());
        userInfoMap.put("isAllowContacts", "0");
        // isAllowContacts stays "0" unless the main activity exists and READ_CONTACTS is granted
        // to it.
        if (MainActivity.getInstance() != null) {
            if (ContextCompat.checkSelfPermission(
                    MainActivity.getInstance(),
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                userInfoMap.put("isAllowContacts", "1");
            }
        }

        // Without a temporary user, the page gets temporary_uid -1 and an empty temporary_sid.
        int temporaryUid = -1;
        String temporarySid = "";
        UserInfo temporaryInfo = MusicChargeUtils.getTemporaryUserInfo();
        if (temporaryInfo != null) {
            temporaryUid = temporaryInfo.getUid();
            temporarySid = temporaryInfo.getSessionId();
        }
        userInfoMap.put("temporary_uid", "" + temporaryUid);
        userInfoMap.put("temporary_sid", temporarySid);

        userInfoMap.put("sid", info.getSessionId());
        // A null login type keeps 0 with an empty label. LOGIN_TYPE_KUWO maps to 1 with label kw,
        // while LOGIN_TYPE_QQ, LOGIN_TYPE_SINA and every other type map to 3 with their own label.
        String logintype = "0";
        String logintypeShow = "" ;
        if (info.getLoginType() != null) {
            if (info.getLoginType().equals(UserInfo.LOGIN_TYPE_KUWO)) {
                logintype = "1";
                logintypeShow = "kw" ;
            } else if (info.getLoginType().equals(UserInfo.LOGIN_TYPE_QQ)) {
                logintype = "3";
                logintypeShow = "qq" ;
            } else if (info.getLoginType().equals(UserInfo.LOGIN_TYPE_SINA)) {
                logintype = "3";
                logintypeShow = "sina" ;
            } else {
                logintype = "3";
                logintypeShow = "unknown" ;
            }
        }
        userInfoMap.put("logintype", logintype);
        userInfoMap.put("logintype_show", logintypeShow );//登录方式的标示

        String netstatus = "0";

        // 0 means no network, 2 means Wi-Fi and 1 means any other connection.
        if (!NetworkStateUtil.isAvaliable()) {
            netstatus = "0";
        } else {
            netstatus = NetworkStateUtil.isWifi() ? "2" : "1";
        }
        userInfoMap.put("netstatus", netstatus);
        userInfoMap.put("isnewuser", "1");
        userInfoMap.put("hasclosebutton", "1");
        userInfoMap.put("jumpSetAualityView", "1");
        String vinCode = DeviceUtils.VIN_CODE;
        // When no VIN code is set, the channel and version code are concatenated instead: channel
        // "c1" and version "100" give "c1100". If it is still null, UNKNOWN is sent.
        if (TextUtils.isEmpty(vinCode)
                && DeviceUtils.UMENG_CHANNEL != null && DeviceUtils.VERSION_CODE != null) {
            vinCode = DeviceUtils.UMENG_CHANNEL + DeviceUtils.VERSION_CODE;
        }
        userInfoMap.put("vinCode", vinCode == null ? "UNKNOWN" : vinCode);
        String userInfo = "{}";
        // If building the JSON fails, the page receives the empty object {} rather than an
        // exception.
        try {
            JSONObject userInfoObj = new JSONObject(userInfoMap);
            userInfo = userInfoObj.toString();
        } catch (Exception e) {
        }
        return userInfo;
    }

    /**
     * 给javascript提供的方法
     */
    @JavascriptInterface
    public void jsCallNative(String params) {
        Log.d(TAG, "jsCallNative: " + params);

    }

    private boolean isVipPayFinished = false;

    @JavascriptInterface
    public void webSource(String data) {
        Log.d(TAG, "webSource: " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // String.matches needs the whole text to match. "HTTP Status 404 - Not Found" triggers
            // the error callback, but "HTTP Status 404" without the dash does not. The 503 case
            // must be exactly that phrase.
            if (data.matches("HTTP Status \\d+ -[\\s\\S]*")) {//匹配HTTP Status异常
                if (webWindow == null) return;
                webWindow.onWebError_WebWindow();
            } else if (data.matches("Service Temporarily Unavailable")) {//匹配503异常
                if (webWindow == null) return;
                webWindow.onWebError_WebWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void set_title(String jsonTitle) {
        Log.d(TAG, "set_title: " + jsonTitle);
    }

    /**
     * 给支持命令的H5页面提供接口来实现命令交互
     */
    @JavascriptInterface
    public void web_command(String command) {
        // The command string is forwarded unparsed; with no window it is dropped.
        Log.d(TAG, "web_command:" + command);
        if (webWindow != null) {
            webWindow.webCommand_WebWindow(command);
        }
    }

    /**
     * 调用页面中的js方法
     */
    public void nativeCallJavascript(String jsFunc, String value) {
        if (TextUtils.isEmpty(jsFunc))
            return;

        // javascript:jsFunc(xxx)
        try {
            StringBuilder publicMethod = new StringBuilder();
            publicMethod.append("javascript:").append(jsFunc);
            // (xxx)
            if (value == null) {
                publicMethod.append("()");
            } else if ("".equals(value)) {
                publicMethod.append("('')");
            } else {
                value = value.replaceAll("'", "&#39;");
                publicMethod.append("('").append(value).append("')");
            }
            // Nothing is loaded unless both the window and its WebView exist; otherwise the call
            // has no effect.
            if (webWindow != null
                    && !(webWindow.getWebView_WebWindow() == null)) {
                webWindow.getWebView_WebWindow().loadUrl(publicMethod.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isVipPayFinished() {
        return isVipPayFinished;
    }

    public void setVipPayFinished(boolean isVipPayFinished) {
        this.isVipPayFinished = isVipPayFinished;
    }

    /**
     * 页面恢复时重新加载webview
     */
    @JavascriptInterface
    public void set_resume_reload() {
        // Only sets the window's reload-on-resume flag; the reload itself is left to the window.
        Log.d(TAG, "set_resume_reload: ");
        if (webWindow != null) {
            webWindow.setResume_Reload(true);
        }
    }
}
