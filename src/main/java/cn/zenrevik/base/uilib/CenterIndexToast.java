/*
 * Shows one large, centred index letter as a toast over a dark rounded square. A single shared
 * instance is reused, and each getInstance call replaces its text before show().
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 屏幕正中的大号索引字（品牌列表滑到哪一组）；只有一个，新的文字替换旧的。
 */
public class CenterIndexToast {
    private static CenterIndexToast instance;
    private final Toast toast;
    private final TextView text;

    private CenterIndexToast(Context context) {
        // Uses the application context so the static instance does not hold an activity, and falls
        // back to the given context when there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        text = new TextView(app);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // 96dp in pixels sets the minimum width and height; an eighth of it gives the corner
        // radius, which is 12dp.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, app.getResources().getDisplayMetrics());
        text.setMinWidth(size);
        text.setMinHeight(size);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xAA000000);
        bg.setCornerRadius(size / 8f);
        text.setBackground(bg);
        toast = new Toast(app);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static synchronized CenterIndexToast getInstance(Context context, String index) {
        if (instance == null) {
            instance = new CenterIndexToast(context);
        }
        // The context of later calls is ignored; only the text changes.
        instance.text.setText(index);
        return instance;
    }

    public void show() {
        toast.show();
    }
}
