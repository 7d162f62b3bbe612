package cn.zenrevik.base.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfoUtil {
    /**
     * Records the activity's display size in DeviceUtils (WIDTH the longer side, HEIGHT the
     * shorter) with its densities.
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DeviceUtils.WIDTH = Math.max(metrics.widthPixels, metrics.heightPixels);
        DeviceUtils.HEIGHT = Math.min(metrics.widthPixels, metrics.heightPixels);
        DeviceUtils.DENSITY = metrics.density;
        DeviceUtils.SCALED_DENSITY = metrics.scaledDensity;
        DeviceUtils.DENSITY_DPI = metrics.densityDpi;
    }
}
