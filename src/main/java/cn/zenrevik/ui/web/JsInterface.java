/*
 * Exposes one method to page JavaScript that hands a scan-login result string to the login result
 * handler.
 */
package cn.zenrevik.ui.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.mod.userinfo.LoginResultHandler;

import com.prisanor.MainActivity;

public class JsInterface {
    private MainActivity mActivity;

    public JsInterface(MainActivity activity){
        mActivity = activity;
    }

    @JavascriptInterface
    public void jsCallNative(String msg){
        Log.e("dev_tag",msg);
        Log.e("mybug","mybugScan:"+msg);
        // Each call builds a new UserInfo and a new handler tagged with the scan login type.
        UserInfo value = new UserInfo();
        LoginResultHandler loginResultHandler;
        // 解析网页传回的登录结果
        loginResultHandler = new LoginResultHandler(value, UserInfo.LOGIN_TYPE_SCAN);
        loginResultHandler.handleResult(msg);
    }
}
