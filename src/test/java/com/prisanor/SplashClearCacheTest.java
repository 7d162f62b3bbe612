/*
 * Fills every cache category and a picture file, then confirms clear cache from the splash's
 * dialog. It checks that each cache reads back null, the picture is deleted, and the app marks
 * itself as exiting.
 */
package com.prisanor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.util.DirUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * "Clear cache" on the splash ends the app, so it runs in a sandbox of its own (the extra
 * instrumented package only keeps its static state apart from the other tests).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", instrumentedPackages = "com.prisanor.exitsandbox")
public class SplashClearCacheTest {
    /**
     * The cache categories that are filled and then must read back null after clearing.
     */
    private static final String[] CATEGORIES = {"SHIELD_CACHE", "MOBILEAD_CACHE", "ARTISTPIC_CACHE",
            "SMALLPIC_CACHE", "MVPIC_CACHE", "QUKU_CACHE", "LYRICS_CACHE"};

    @Test
    public void clearCacheEmptiesTheCachesAndQuits() throws Exception {
        StartHarness app = new StartHarness();
        WelcomeActivity welcome = app.splash();
        for (String category : CATEGORIES) {
            // Each write must succeed, so a null read afterwards comes from the clearing and not
            // from a write that failed.
            assertTrue(CacheMgr.getInstance().cache(category, 3600, 1, "key", "data"));
        }
        // One file in the picture directory shows that clearing also deletes files on disk.
        File picture = new File(DirUtils.getDirectory(DirUtils.PICTURE), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(1);
        }

        // The click handler is called directly; the confirming button is then found by its text in
        // the dialog on top.
        welcome.onClearCacheClick(null);
        app.click(app.findByText("清除缓存"));
        // The pump gives the clearing and exit work time to run before the checks.
        app.pump(600);

        for (String category : CATEGORIES) {
            assertNull(category, CacheMgr.getInstance().read(category, "key"));
        }
        assertFalse(picture.exists());
        assertTrue(App.isExiting());
    }
}
