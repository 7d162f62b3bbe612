/*
 * Shows a web page in a fixed-size dialog with a close button. setView inflates the layout,
 * creates a WebView in code, adds it to the layout's container and loads url at once. Links tapped
 * in the page are passed through HttpSession.hostUrl and loaded in the same WebView. Cancelling,
 * which the close button does, tears the WebView down and drops the reference to it.
 */
package cn.zenrevik.ui.dialog;

import com.prisanor.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.webkit.WebViewClient;
import cn.zenrevik.base.http.HttpSession;

public class BigMessageDialog extends Dialog {

   private LinearLayout linearLayout;
   private String title;
   private String url;
   private WebView webview;

   /**
    * title and url are assigned before setView, which starts loading url during construction.
    */
   public BigMessageDialog(@NonNull Context context, String title, String url) {
      super(context);
      this.title = title;
      this.url = url;
      this.setView();
   }

   public BigMessageDialog(@NonNull Context context, @StyleRes int themeResId) {
      super(context, themeResId);
      this.setView();
   }

   public BigMessageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
      super(context, cancelable, cancelListener);
      this.setView();
   }

   private void setView() {
      Context context = this.getContext();
      View view = View.inflate(context, R.layout.kw_dialog_big_message, null);
      this.getWindow().setBackgroundDrawableResource(17170445);
      int width = context.getResources().getDimensionPixelSize(R.dimen.kw_big_message_dialog_width);
      int height = context.getResources().getDimensionPixelSize(R.dimen.kw_dialog_content_height);
      this.setContentView(view, new ViewGroup.LayoutParams(width, height));
      this.linearLayout = (LinearLayout)view.findViewById(R.id.ll_webview);
      // the WebView is created in code so it can be destroyed when the dialog is cancelled
      this.webview = new WebView(this.getContext());
      this.webview.setWebViewClient(new InsideWebViewClient(this));
      this.linearLayout.addView(this.webview);
      // Loading starts in the constructor, before the dialog is shown.
      this.webview.loadUrl(this.url);
      view.findViewById(R.id.iv_close_webview).setOnClickListener(new CloseClickListener(this));
   }

   /**
    * Frees the WebView after the normal cancel; the null check and reset make a second cancel do
    * nothing more.
    */
   public void cancel() {
      super.cancel();
      if(this.webview != null) {
         this.webview.removeAllViews();
         this.webview.destroy();
         this.webview = null;
      }

   }

    /**
     * Keeps the links of BigMessageDialog's page inside its WebView (through the host setting).
     */
    static final class InsideWebViewClient extends WebViewClient {
        final BigMessageDialog dialog;

        InsideWebViewClient(BigMessageDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL was handled here, so only the host-adjusted
            // address is loaded, never the original one.
            view.loadUrl(HttpSession.hostUrl(url));
            return true;
        }
    }

    /**
     * Close button of BigMessageDialog: cancels it, which also releases its WebView.
     */
    static final class CloseClickListener implements View.OnClickListener {
        final BigMessageDialog dialog;

        CloseClickListener(BigMessageDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Calls cancel rather than dismiss so the overridden cancel releases the WebView.
            dialog.cancel();
        }
    }
}
