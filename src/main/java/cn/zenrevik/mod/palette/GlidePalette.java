/*
 * Hooks palette extraction into Glide loading. As a RequestListener, it forwards each result to an
 * optional delegate, then takes a bitmap from the loaded resource and hands it to generatePalette.
 * Failures are only forwarded.
 */
package cn.zenrevik.mod.palette;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlidePalette extends BitmapPalette
        implements RequestListener
{
    /**
     * Optional listener whose return values are passed back to Glide.
     */
    protected RequestListener delegate;

    protected GlidePalette()
    {
    }

    /**
     * Returns the delegate's answer, or false when there is none, which leaves Glide to handle the
     * failure itself.
     */
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource)
    {
        boolean result = false;

        if (this.delegate != null) {
            result = this.delegate.onLoadFailed(e, model, target, isFirstResource);
        }

        return result;
    }

    /**
     * The delegate runs first, and its result is returned after palette generation starts. The
     * bitmap comes from a BitmapDrawable, else from a GifDrawable's first frame, else from a
     * target that implements BitmapHolder. If none of these applies, no palette is made.
     */
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
    {
        boolean result = false;

        if (this.delegate != null) {
            result = this.delegate.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }

        Bitmap bitmap = null;

        if ((resource instanceof BitmapDrawable))
            bitmap = ((BitmapDrawable)resource).getBitmap();
        else if ((resource instanceof GifDrawable)) {
            bitmap = ((GifDrawable)resource).getFirstFrame();
        }
        else if ((target instanceof GlidePalette.BitmapHolder)) {
            bitmap = ((GlidePalette.BitmapHolder)target).getBitmap();
        }

        if (bitmap != null) {
            // 设置调色板数据
            generatePalette(bitmap);

        }
        return result;
    }

    /** A target that holds the bitmap it shows. */
    public interface BitmapHolder {
        Bitmap getBitmap();
    }
}
