package cn.zenrevik.mod.indicator.base;

/** How an indicator line is drawn: colour, and height in pixels. */
public class IndicatorParameter {
    public int lineColor;
    public int lineHeight;
}
