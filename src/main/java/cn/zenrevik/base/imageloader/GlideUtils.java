package cn.zenrevik.base.imageloader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Starting points for the app's Glide request options.
 */
public class GlideUtils {
    // cache mode 1: images that are local files already, kept out of Glide's disk cache
    private static final int NO_DISK_CACHE = 1;

    /** Options with Glide's automatic disk caching. */
    public static RequestOptions createOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /** cacheMode 1 keeps the images out of the disk cache; any other value as createOptions(). */
    public static RequestOptions createOptions(int cacheMode) {
        return cacheMode == NO_DISK_CACHE
                ? new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE) : createOptions();
    }

    public static RequestOptions createOptionsFor(int cacheMode) {
        return createOptions(cacheMode);
    }

    public static RequestOptions createDefaultOptions() {
        return createOptions();
    }

    public static RequestOptions getRequestOptions() {
        return createOptions();
    }

    public static RequestOptions getRequestOptions(int cacheMode) {
        return createOptions(cacheMode);
    }
}
