/*
 * Derives colors from a bitmap with the support Palette library and paints them onto registered
 * views. A subclass calls generatePalette with a loaded bitmap. A palette already cached under key
 * is reused; otherwise a Palette.Builder, optionally passed through the interceptor, generates one
 * in the background and caches it. applyPalette then tells every CallBack, and for each
 * PaletteTarget in targets it picks a swatch and sets view backgrounds (directly or with a
 * cross-fade) and text colors. The static cache is shared by all instances.
 */
package cn.zenrevik.mod.palette;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.support.v4.util.Pair;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class BitmapPalette
{
    /**
     * Holds up to 40 palettes, shared by every instance and keyed by key. No size function is
     * given, so each entry counts as one, and the least recently used entry is evicted first.
     */
    static final LruCache paletteCache = new LruCache(40);

    /**
     * Cache key for this bitmap; generatePalette both reads and writes the cache under it.
     */
    protected String key;

    protected LinkedList targets = new LinkedList();

    /**
     * CallBack entries are told of each palette before any view is painted. applyPalette sets this
     * to null once it has painted a target, so any later applyPalette call on this instance
     * returns at its first check.
     */
    protected ArrayList callbacks = new ArrayList();

    private PaletteBuilderInterceptor interceptor;

    /**
     * When true, generatePalette skips the cache lookup and builds a new palette.
     */
    private boolean ignoreCache;

    /**
     * Type 0 gives the swatch's RGB, 1 its title text color and 2 its body text color. Any other
     * type, or a null swatch (which is also logged), yields 0, which is fully transparent black.
     * For example, type 2 returns getBodyTextColor().
     */
    protected static int getSwatchColor(Palette.Swatch swatch, int type)
    {
        int color = 0;
        if (swatch != null)
            switch (type)
            {
                default:
                    break;
                case 0:
                    color = swatch.getRgb();
                    break;
                case 1:
                    color = swatch.getTitleTextColor();
                    break;
                case 2:
                    color = swatch.getBodyTextColor();
                    break;
            }
        else
            Log.e("BitmapPalette", "error while generating Palette, null palette returned");
        return color;
    }

    /**
     * Cross-fades the view in the pair from its current background to color over the target's
     * transitionDuration milliseconds. When the view has no background, the first layer is a
     * ColorDrawable of its getSolidColor, so the fade still has a starting color.
     */
    private void applyTransition(PaletteTarget pt, Pair p, int color)
    {
        Drawable current = ((View)p.first).getBackground();
        Drawable[] layers;
        if (current == null) {
            layers = new Drawable[] { new ColorDrawable(((View)p.first).getSolidColor()), new ColorDrawable(color) };
        }
        else {
            layers = new Drawable[] { current, new ColorDrawable(color) };
        }
        TransitionDrawable td = new TransitionDrawable(layers);
        // setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            ((View)p.first).setBackground(td);
        else
            ((View)p.first).setBackgroundDrawable(td);

        td.startTransition(pt.transitionDuration);
    }

    protected void generatePalette(@NonNull Bitmap bitmap)
    {
        // The async listener passes this local copy as fromCache.
        boolean ignoreCache = this.ignoreCache;

        if (!ignoreCache) {
            // A cache hit is applied at once with fromCache true, so backgrounds are set without
            // animation.
            Palette palette = (Palette)paletteCache.get(this.key);
            if (palette != null) {
                applyPalette(palette, true);
                return;
            }
        }

        Palette.Builder paletteBuilder = new Palette.Builder(bitmap);
        if (this.interceptor != null) {
            paletteBuilder = this.interceptor.intercept(paletteBuilder);
        }

        // generate works in the background and reports through the listener. A null palette is not
        // cached.
        paletteBuilder.generate(new Palette.PaletteAsyncListener()
        {
            public void onGenerated(Palette palette)
            {
                if (palette != null)
                    BitmapPalette.paletteCache.put(BitmapPalette.this.key, palette);

                // The result is applied only while the ignoreCache field is false, and the field
                // is read when the result arrives, not when generation started.
                if (!BitmapPalette.this.ignoreCache)
                    BitmapPalette.this.applyPalette(palette, ignoreCache);
            }
        });
    }

    protected void applyPalette(Palette palette, boolean fromCache)
    {
        // A null list means a palette was already applied, so nothing more is done.
        if (this.callbacks == null) {
            return;
        }
        Iterator localIterator = this.callbacks.iterator();
        BitmapPalette.CallBack cb;
        while (localIterator.hasNext()) {
            cb = (BitmapPalette.CallBack)localIterator.next();
            cb.onPaletteLoaded(palette);
        }

        // Callbacks hear even of a null palette, but there is then nothing to paint.
        if (palette == null) {
            return;
        }

        for (PaletteTarget target : (LinkedList<PaletteTarget>) this.targets)
        {
            Palette.Swatch swatch = null;

            // swatchType 0 to 5 selects vibrant, dark vibrant, light vibrant, muted, dark muted or
            // light muted. Other values leave swatch null, so the target is skipped; so does a
            // swatch the palette lacks.
            switch (target.swatchType)
            {
                case 0:
                    swatch = palette.getVibrantSwatch();
                    break;
                case 1:
                    swatch = palette.getDarkVibrantSwatch();
                    break;
                case 2:
                    swatch = palette.getLightVibrantSwatch();
                    break;
                case 3:
                    swatch = palette.getMutedSwatch();
                    break;
                case 4:
                    swatch = palette.getDarkMutedSwatch();
                    break;
                case 5:
                    swatch = palette.getLightMutedSwatch();
            }

            if (swatch == null) {
                continue;
            }
            if (target.backgroundViews == null) {
                continue;
            }

            // Each pair holds a View and an Integer color type for getSwatchColor.
            for (Pair pair : (ArrayList<Pair>) target.backgroundViews)
            {
                int fcolor = getSwatchColor(swatch, ((Integer)pair.second).intValue());
                // Cached palettes and non-animated targets get the color at once; all others
                // cross-fade.
                if ((fromCache) || (!target.animate))
                    ((View)pair.first).setBackgroundColor(fcolor);
                else {
                    applyTransition(target, pair, fcolor);
                }
            }

            if (target.textViews != null) {
                for (Pair p : (ArrayList<Pair>) target.textViews)
                {
                    int fcolor = getSwatchColor(swatch, ((Integer)p.second).intValue());
                    ((TextView)p.first).setTextColor(fcolor);
                }
            }

            // Drops the target's view lists and resets its options once it is painted.
            target.reset();
            this.callbacks = null;
        }
    }

    /** Told the generated palette (null when none could be made). */
    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    /** May reconfigure or replace the builder before the palette is generated. */
    public interface PaletteBuilderInterceptor {
        Palette.Builder intercept(Palette.Builder builder);
    }
}
