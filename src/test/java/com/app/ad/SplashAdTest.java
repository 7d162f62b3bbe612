/*
 * Runs TencentAdController's splash against a local MusicServer and records each IAdCallback call
 * as a string in events, so the tests can await and compare them. The first test needs two starts.
 * The first start fetches the ad's image and audio to their save paths and ends in error. The
 * second shows the image, then checks click-through, skip, the tracking calls and the page
 * AdOpenActivity loads. The second test first serves data with the splash section removed, then
 * points the host at a closed port, and expects error both times. setUp and tearDown share the
 * server, a fixed media length and one built Activity.
 */
package com.app.ad;

import static cn.zenrevik.service.PlayingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.NetworkStateUtil;

import com.prisanor.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.MusicServer;

/** The splash ad (TencentAdController with AdImgCtrl and AdAudioCtrl) against the ad service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final List<String> events = new ArrayList<>();
    private final TencentAdController.IAdCallback callback = new TencentAdController.IAdCallback() {
        @Override
        public void imgEnd(int time) {
            events.add("imgEnd " + time);
        }

        @Override
        public void error() {
            events.add("error");
        }

        @Override
        public void skip() {
            events.add("skip");
        }

        @Override
        public void skip4OpenUrl(String webKey, String adKey) {
            events.add("open " + webKey + " " + adKey);
        }
    };
    private String base;
    private Activity welcome;

    @Before
    public void setUp() throws Exception {
        base = MusicServer.start(0);
        // Every source the shadow media player opens reports a 5000 ms duration, the same number
        // the imgEnd event awaited later must carry.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        NetworkStateUtil.getNetworkInfo(App.getInstance());
        // A plain built Activity hosts the ad's overlay; find searches this activity's decor view
        // for it.
        welcome = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops any audio the second start left playing, and clears the data folder property the
        // second test sets so later tests get the server's default data.
        AdAudioCtrl.getInstance().stopMedia();
        MusicServer.stop();
        System.clearProperty("carmusic.server.data");
    }

    @Test
    public void splashShowsItsImageForItsLengthWithSkipAndOpen() {
        // the first start fetches the ad's files; an ad is shown from the start after
        new TencentAdController(welcome, callback).start();
        await(() -> events.contains("error") && new File(TencentAdController.getSavePath(base + "/ad/7001_splash.png")).exists()
                && new File(TencentAdController.getSavePath(base + "/ad/7001_audio.wav")).exists());
        events.clear();

        new TencentAdController(welcome, callback).start();
        // The overlay is looked up only after imgEnd has arrived, so its views are in place by
        // then.
        await(() -> events.contains("imgEnd 5000"));
        // The skip button has no reference here, so it is found by its label text in the window's
        // view tree.
        View skip = find(welcome.getWindow().getDecorView(), "跳过");
        assertNotNull("the ad's image is over the splash, with a skip button", skip);
        ViewGroup overlay = (ViewGroup) skip.getParent();
        // The overlay's first child is the ad image; a non-null drawable shows an image was set on
        // it.
        assertTrue(((ImageView) overlay.getChildAt(0)).getDrawable() != null);

        overlay.getChildAt(0).performClick();
        // The expected text ends in a space: "open " + webKey + " " + adKey with an empty adKey. A
        // null key would print "null" instead.
        assertEquals("open " + base + "/ad/7001_page.html ", events.get(events.size() - 1));
        skip.performClick();
        assertEquals("skip", events.get(events.size() - 1));
        // No parent after skip means the overlay was removed from the window.
        assertNull(overlay.getParent());
        // Both tracking calls reach the server asynchronously, so they are awaited rather than
        // asserted at once.
        await(() -> MusicServer.adCalls().contains("/track/7001/splash?action=view")
                && MusicServer.adCalls().contains("/track/7001/splashclick?action=click"));

        // the page the open path leads to (MainActivity.showWeb)
        Intent open = new Intent(App.getInstance(), AdOpenActivity.class).putExtra("url", base + "/ad/7001_page.html");
        AdOpenActivity page = Robolectric.buildActivity(AdOpenActivity.class, open).setup().get();
        // The WebView is the first child of the content root; the shadow records the last URL it
        // was asked to load.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(base + "/ad/7001_page.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noAdOrAFailedRequestGoesStraightOn() throws Exception {
        // data without a splash ad: the answer has none, the splash goes on and the reason is reported
        File data = Files.createTempDirectory("ads").toFile();
        // Copies each data file unchanged except config.ini, which loses its [splashad] section.
        // The lazy (?s) match runs from the header to just before the next newline followed by
        // '[', so "a\n[splashad]\nk=v\n[b]" becomes "a\n\n[b]". If [splashad] were the last
        // section, nothing would be removed.
        for (File f : new File("stubs/server/data").listFiles()) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Files.write(new File(data, f.getName()).toPath(), (f.getName().equals("config.ini")
                    ? text.replaceAll("(?s)\\[splashad].*?(?=\\n\\[)", "") : text).getBytes(StandardCharsets.UTF_8));
        }
        // Stop, set the property, start again: the restarted server is the one started after the
        // data folder property points at the copy.
        MusicServer.stop();
        System.setProperty("carmusic.server.data", data.getPath());
        MusicServer.start(0);
        new TencentAdController(welcome, callback).start();
        // With no splash entry the controller both calls error and reports the reason to the
        // tracking endpoint; both are awaited.
        await(() -> events.contains("error") && MusicServer.adCalls().contains("/track/getAdFail?action=splashAd:JsonFailed"));

        events.clear();
        MusicServer.stop();
        // Nothing listens on port 1 of the loopback address, so the ad request cannot connect. The
        // property is cleared in finally so a failed await does not carry it into later tests.
        System.setProperty("carmusic.host", "http://127.0.0.1:1");
        try {
            new TencentAdController(welcome, callback).start();
            await(() -> events.contains("error"));
        } finally {
            System.clearProperty("carmusic.host");
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string,
     * visiting children in order, or null when none matches. The loop condition also ends at leaf
     * views, which are not ViewGroups.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
