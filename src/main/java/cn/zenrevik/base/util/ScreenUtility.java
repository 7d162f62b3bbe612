package cn.zenrevik.base.util;

public class ScreenUtility {
    /** px converted to dp at the density DeviceUtils recorded (1 before it is known), rounded. */
    public static int px2dip(float px) {
        float density = DeviceUtils.DENSITY > 0 ? DeviceUtils.DENSITY : 1f;
        return (int) (px / density + 0.5f);
    }
}
