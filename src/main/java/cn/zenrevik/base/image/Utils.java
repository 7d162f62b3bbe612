package cn.zenrevik.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.http.HttpSession;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Small view and image helpers; every one accepts a null view.
 */
public class Utils {
    private static final float DISABLED_ALPHA = 0.4f;

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Greys the view out and stops it reacting to touches. */
    public static void disableView(View view) {
        if (view != null) {
            view.setEnabled(false);
            view.setAlpha(DISABLED_ALPHA);
        }
    }

    public static void enableView(View view) {
        if (view != null) {
            view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /** Text-button look: bold, one line, cut with an ellipsis. */
    public static void styleTextView(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /** The image file decoded, or null. */
    public static Bitmap loadBitmap(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    /** A Glide address for url, with the app's host setting applied. */
    public static GlideUrl getGlideUrl(String url) {
        return new GlideUrl(HttpSession.hostUrl(url));
    }
}
