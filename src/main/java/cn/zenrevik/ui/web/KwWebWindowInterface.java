package cn.zenrevik.ui.web;

import android.webkit.WebView;

/** The page window a KwJavaScriptInterface talks to. */
public interface KwWebWindowInterface {
    /** The page reported an HTTP error or an unavailable service. */
    void onWebError_WebWindow();

    /** A command the page sends (web_command). */
    void webCommand_WebWindow(String command);

    WebView getWebView_WebWindow();

    /** Whether the page is loaded again when the window comes back to the front. */
    void setResume_Reload(boolean reload);
}
