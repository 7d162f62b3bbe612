/*
 * Delegates the crop to Glide's TransformationUtils and gives every instance one fixed ID, so
 * Glide's memory and disk caches treat all CircleCrop instances as the same transformation and can
 * reuse each other's results.
 */
package cn.zenrevik.base.imageloader.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: the largest centred circle of the image, at the target size.
 */
public class CircleCrop extends BitmapTransformation {
    private static final String ID = "cn.zenrevik.base.imageloader.glide.CircleCrop";

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCrop;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    /**
     * The ID's bytes, encoded with Glide's CHARSET, go into the disk cache key, so changing ID
     * makes earlier cached results unreachable.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
