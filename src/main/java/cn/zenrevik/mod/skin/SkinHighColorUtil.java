/*
 * Tints drawables, image views and scroll bar thumbs to one solid colour with a colour-matrix
 * filter. buildColorFilter turns an ARGB colour into a matrix that replaces each pixel's RGB with
 * that colour and scales its alpha, so a shape keeps its outline and transparency. The other
 * methods find the drawables to tint and hand them to applyColorFilter. getInstance returns one
 * shared instance, and its ColorMatrix is reused on every call.
 */
package cn.zenrevik.mod.skin;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SkinHighColorUtil {
    private ColorMatrix colorMatrix;
    
    private static SkinHighColorUtil instance;
    
    private SkinHighColorUtil(){
    
    }
    
    
    /**
     * The RGB rows have zero multipliers, so each output channel is the constant offset from the
     * colour, and alpha is the source alpha times a/255. e.g. 0x80FF0000 gives r=255, g=0, b=0 and
     * alpha 128/255≈0.5, so an opaque pixel becomes red at about half opacity and a transparent
     * pixel stays transparent.
     */
    private ColorMatrixColorFilter buildColorFilter(int color){
        if(colorMatrix == null){
            colorMatrix = new ColorMatrix();
        }
        
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int a = Color.alpha(color);

        float alpha = a / 255f;

        colorMatrix.set(new float[] {0, 0, 0, 0, r, 
                                     0, 0, 0, 0, g,
                                     0, 0, 0, 0, b,
                                     0, 0, 0, alpha, 0});

        return new ColorMatrixColorFilter(colorMatrix);
    }
    
    
    /**
     * Double-checked locking on the class object creates the single instance lazily on first use.
     */
    public static SkinHighColorUtil getInstance(){
        if(instance == null){
            synchronized (SkinHighColorUtil.class){
                if(instance == null){
                    instance = new SkinHighColorUtil();
                }
            }
        }
        
        return instance;
    }
    
    public void applyColorFilter(Drawable srcDrawable, int color){
        if(srcDrawable == null){
            return;
        }
        
        srcDrawable.setColorFilter(buildColorFilter(color));
    }
    
    
    public void applyColorFilterToView(View srcView, int color){
        if(srcView == null){
            return;
        }
        
        // An ImageView has both its image and its background tinted, a TextView only its
        // background, and any other view is left as it is.
        if(srcView instanceof ImageView){
            ImageView imageView = (ImageView)srcView;
            
            imageView.setColorFilter(buildColorFilter(color));
        }else if(srcView instanceof TextView){
        }else {
            return;
        }
        
            // A view with no background passes null, which applyColorFilter ignores.
            applyColorFilter(srcView.getBackground(), color);
    }
    
    /**
     * Uses reflection to reach View's hidden getScrollCache, then the scrollBar object and its
     * mVerticalThumb and mHorizontalThumb drawables. It tints each requested thumb in place and
     * writes it back. Any missing method or field, or a null along the way, raises an exception
     * that is printed and otherwise ignored.
     */
    public void applyScrollBarColor(View view, boolean isVertical, boolean isHorizontal, int color) {
        Field field,field1 = null;
        try {
            Method m = View.class.getDeclaredMethod("getScrollCache");
            m.setAccessible(true);
            Object sc = m.invoke(view);

            Field localField1 = sc.getClass().getField("scrollBar");
            Object localObject = localField1.get(sc);

           
          
            Class<?> localObjectClazz = localObject.getClass();
            if(isVertical) {
                field = localObjectClazz.getDeclaredField("mVerticalThumb");
                field.setAccessible(true);       
                Drawable mVerticalThumbDrawable = (Drawable) field.get(localObject);
                applyColorFilter(mVerticalThumbDrawable, color);
                field.set(localObject, mVerticalThumbDrawable);
            }
             
           
             if(isHorizontal){
                 field1 = localObjectClazz.getDeclaredField("mHorizontalThumb");
                 field1.setAccessible(true);
                 Drawable mHorizontalThumbDrawable = (Drawable) field1.get(localObject);
                         applyColorFilter(mHorizontalThumbDrawable, color);
                         field1.set(localObject, mHorizontalThumbDrawable);
             }
               
        }catch(Exception e) {
            e.printStackTrace();
        }        
    }
    
    public void applyVerticalScrollBarColor(View view, int color) {
        applyScrollBarColor(view, true, false, color);
    }
    
}
