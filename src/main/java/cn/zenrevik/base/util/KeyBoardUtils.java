/*
 * Hides and shows the soft keyboard through the system input method service, either for a given
 * view or for an activity's window. Show requests first give the view focus. The delayed variants
 * post to MessageManager so the request runs 300 ms later with the captured view.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zenrevik.core.messagemgr.MessageManager;

import com.prisanor.MainActivity;

/**
 * 软键盘操作
 *
 */
public class KeyBoardUtils {

    /**
     * 关闭系统键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        // peekDecorView does not create a decor view, so an activity without one is left alone.
        View decorView = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard() {
        // Targets MainActivity's current instance; a null instance makes this a no-op.
        hideKeyboard(MainActivity.getInstance());
    }

    /**
     * 关闭系统键盘
     */
    public static void hideKeyboard(View view) {
        if (view == null)
            return;

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘。
     */
    public static boolean showKeyboard(View view) {
        if (view == null)
            return false;

        // Focus is requested first because showSoftInput acts on the focused view; the return
        // value is the service's own answer.
        if (!view.isFocused()) {
            view.requestFocus();
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean show = inputManager.showSoftInput(view,
                InputMethodManager.SHOW_IMPLICIT);
        return show;

    }

    /**
     * 异步显示键盘
     */
    public static void asyncShowKeyboard(final View view) {
        if (view == null)
            return;

        MessageManager.getInstance().postDelayed(300, new Runnable() {

            @Override
            public void run() {
                showKeyboard(view);
            }

        });
    }

    /**
     * 全选并聚焦输入框，延迟打开输入法
     */
    public static void setFocusAndOpenIme(final EditText editText) {
        // Select-all is enabled before focus is requested so the focus gain itself selects the
        // text; editText must be non-null.
        editText.setSelectAllOnFocus(true);
        editText.requestFocus();
        MessageManager.getInstance().postDelayed(300, new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });

    }
}
