/*
 * Holds the views that one swatch colors and how to color them; BitmapPalette.applyPalette reads
 * these fields.
 */
package cn.zenrevik.mod.palette;

import java.util.ArrayList;

public class PaletteTarget
{
    protected ArrayList backgroundViews;
    protected ArrayList textViews;
    protected boolean animate;
    protected int transitionDuration;
    protected int swatchType;

    /**
     * Both lists must be non-null, since each is cleared before it is dropped; transitionDuration
     * returns to 300 ms.
     */
    public void reset()
    {
        this.backgroundViews.clear();
        this.textViews.clear();
        this.backgroundViews = null;
        this.textViews = null;
        this.animate = false;
        this.transitionDuration = 300;
    }
}
