/*
 * Text view that draws its text with a typeface loaded from an app asset, iconfont/iconfont.ttf
 * unless layout attributes name another file. Every constructor attempts the font load and ignores
 * any failure, leaving the default typeface. The one exception is the attribute constructor, which
 * applies no font at all when its attribute set is null.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisanor.R;

public class IconFontTextView extends TextView {

    private String fontFile = "iconfont/iconfont.ttf";

    private String value;

    public IconFontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public IconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }
        // Styleable index 0 overrides the font asset path and index 1 sets the displayed text; the
        // font is loaded after the loop so an overridden path takes effect.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconFontTextView);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case 0:
                    fontFile = ta.getString(index);
                    break;
                case 1:
                    value = ta.getString(index);
                    this.setText(value);
                    break;
            }
        }
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
            this.setTypeface(typeface);
        } catch (Throwable e) {
            // ignore
        }

        ta.recycle();
    }

    /**
     * Like the one-argument constructor, this reads no attributes and applies the default font.
     */
    public IconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        try {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFile));
        } catch (Throwable e) {
            // ignore
        }
    }
}
