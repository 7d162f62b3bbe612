package cn.zenrevik.mod.skin;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.ShadowPicker;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric's AssetManager.list names every file below the folder by its relative path
 * ("yellow/skin.conf"); Android names the folder's own entries ("yellow"), which SkinMgr's skin
 * folders rely on. Registered in robolectric.properties; everything else is Robolectric's.
 */
@Implements(value = AssetManager.class, minSdk = 34, shadowPicker = AssetListShadow.Picker.class)
public class AssetListShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> names = new LinkedHashSet<>();
        for (String name : all) {
            names.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
        }
        return names.toArray(new String[0]);
    }

    @Resetter
    public static void reset() {
        ShadowArscAssetManager10.reset();
    }

    public static class Picker implements ShadowPicker<ShadowArscAssetManager10> {
        @Override
        public Class<? extends ShadowArscAssetManager10> pickShadowClass() {
            return AssetListShadow.class;
        }
    }
}
