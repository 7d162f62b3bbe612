/*
 * Static helpers that turn density-independent sizes into rounded pixels and fetch a location with
 * an out-of-range index pinned to the list ends.
 */
package cn.zenrevik.mod.indicator.utils;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.indicator.model.LocationModel;

import java.util.List;

public class IndicatorHelper {


    private IndicatorHelper() {
    }

    public static int dpToPx(final double dp) {
        // Adding 0.5 before truncation rounds positive values to nearest.
        return (int) (dp * DeviceUtils.DENSITY + 0.5);
    }

    public static LocationModel getLocationClamped(List<LocationModel> locations, int index) {

        if (index < 0 || index >= locations.size()) {
            if (index < 0) {
                index = 0;
            } else {
                index = locations.size() - 1;
            }
        }
        return locations.get(index);
    }
}
