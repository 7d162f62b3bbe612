/*
 * Reads dimension resources through the context's Resources, which convert them to pixels for the
 * current display density.
 */
package cn.zenrevik.base.util;

import android.content.Context;

public class ResourceUtils {
    /**
     * Rounds to a whole pixel count, and a nonzero dimension never comes out as 0.
     */
    public static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Truncates the converted value instead of rounding it.
     */
    public static int getDimensionPixelOffset(Context context, int id) {
        return context.getResources().getDimensionPixelOffset(id);
    }

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }
}
