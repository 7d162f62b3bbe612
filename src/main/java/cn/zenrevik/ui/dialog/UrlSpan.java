package cn.zenrevik.ui.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.zenrevik.base.http.HttpSession;

/**
 * A clickable policy title in a text: a click opens the policy page in a BigMessageDialog.
 */
public class UrlSpan extends ClickableSpan {
    private final PolicyBean bean;

    public UrlSpan(PolicyBean bean) {
        this.bean = bean;
    }

    @Override
    public void onClick(View widget) {
        new BigMessageDialog(widget.getContext(), bean.title, HttpSession.hostUrl(bean.link)).show();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
