package cn.zenrevik.mod.indicator.model;

/** Where a tab title sits in its container, in pixels. */
public class LocationModel {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int width() {
        return right - left;
    }
}
