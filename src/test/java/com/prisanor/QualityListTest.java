/*
 * Starts the app, asks MusicQualityUtils for the qualities of song 1009, and polls for its
 * callback. It then checks the song's resources as quality, bitrate and format strings, in order.
 */
package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.util.MusicQualityUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The quality list the download dialog offers, fetched for a song from the service stand-in while
 * the app runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class QualityListTest {
    /**
     * The music server the harness started is stopped, so the next class starts its own.
     */
    @After
    public void tearDown() {
        server.MusicServer.stop();
    }

    @Test
    public void qualityListOfASongComesFromTheStandIn() {
        StartHarness app = new StartHarness();
        assertNotNull(app.launch(30000));
        Music m = new Music();
        m.musicId = 1009;
        m.name = "月光副驾驶";
        List<String> result = new ArrayList<>();
        new MusicQualityUtils().fetchMusicQuality(m, new MusicQualityUtils.CheckMusicQualityListener() {
            @Override
            public void onSuccess() {
                result.add("ok");
            }

            @Override
            public void onFailed() {
                result.add("failed");
            }
        });
        // Polls at most 100 times with at least 50 ms each, and stops as soon as a callback has
        // reported.
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            app.pump(50);
        }
        // The result "[ok]" also means exactly one callback, and never onFailed.
        assertEquals("[ok]", result.toString());
        List<String> got = new ArrayList<>();
        for (Object o : m.getResources()) {
            NetResource r = (NetResource) o;
            // Each resource becomes "quality bitrate format", so both the values and their order
            // are compared.
            got.add(r.quality + " " + r.bitrate + " " + r.format);
        }
        assertEquals("[FLUENT 128 MP3, HIGHQUALITY 320 MP3, PERFECT 1000 APE, LOSSLESS 2000 FLAC]", got.toString());
    }
}
