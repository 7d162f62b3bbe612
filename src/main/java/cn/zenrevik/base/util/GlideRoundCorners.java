/*
 * Glide calls transform with the source bitmap, which is drawn through a clamped BitmapShader onto
 * a pooled bitmap of the same size, along a rounded-rect path whose corners get radius or zero by
 * flag. The outWidth and outHeight arguments are not used here. equals, hashCode and
 * updateDiskCacheKey all take in the radius and the four flags, so Glide's memory and disk caches
 * keep results of different shape apart.
 */
package cn.zenrevik.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation rounding only the chosen corners (left-top, right-top, left-bottom,
 * right-bottom) by radius px; the image keeps its size.
 */
public class GlideRoundCorners extends BitmapTransformation {
    private static final String ID = "cn.zenrevik.base.util.GlideRoundCorners";
    private final float radius;
    private final boolean[] corners;

    public GlideRoundCorners(float radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.radius = radius;
        this.corners = new boolean[]{leftTop, rightTop, leftBottom, rightBottom};
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // The cut-off corners must come out transparent, so the result bitmap has to carry alpha.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float lt = corners[0] ? radius : 0;
        float rt = corners[1] ? radius : 0;
        float lb = corners[2] ? radius : 0;
        float rb = corners[3] ? radius : 0;
        Path path = new Path();
        // addRoundRect wants x/y radius pairs clockwise from top-left (top-left, top-right,
        // bottom-right, bottom-left), so rb comes before lb here although corners holds
        // left-bottom at index 2; e.g. radius 8 with only leftTop set gives {8,8,0,0,0,0,0,0}.
        path.addRoundRect(new RectF(0, 0, w, h), new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundCorners)) {
            return false;
        }
        GlideRoundCorners other = (GlideRoundCorners) o;
        return other.radius == radius && java.util.Arrays.equals(other.corners, corners);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius) * 17 + java.util.Arrays.hashCode(corners);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For radius 8 with only leftTop set, the key text is ID followed by "8.0[true, false,
        // false, false]".
        messageDigest.update((ID + radius + java.util.Arrays.toString(corners)).getBytes(CHARSET));
    }
}
