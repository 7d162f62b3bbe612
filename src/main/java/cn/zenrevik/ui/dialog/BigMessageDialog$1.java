package cn.zenrevik.ui.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenrevik.base.http.HttpSession;

/**
 * Keeps the links of BigMessageDialog's page inside its WebView (through the host setting).
 */
final class BigMessageDialog$1 extends WebViewClient {
    final BigMessageDialog dialog;

    BigMessageDialog$1(BigMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(HttpSession.hostUrl(url));
        return true;
    }
}
