/*
 * Tests that the app's own ad config yields an audio ad, and that this ad is played between songs
 * and reported. The first test runs AdConfDownloadRunner and expects an ad URL ending in
 * /ad/9001_audio.wav with an interval of 3. It then checks that the audio ad manager intercepts
 * the next song within three song ends, blocks other songs while the ad plays, unlocks once the
 * ad's 4 s are over, and sends a show statistic. The ad switch read at construction and the ad
 * config are put back in tearDown, so later tests start from the app's own settings.
 */
package cn.zenrevik.mod.mobilead;

import static cn.zenrevik.service.PlayingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.audioad.AudioAdConfInfo;
import cn.zenrevik.mod.mobilead.audioad.IAudioAdMgr;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayingFixture;

import com.prisanor.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;

import server.MusicServer;

/** The app's own ad config (AdConfDownloadRunner), the audio ad it gives (AudioAdMgrImpl) and its statistics. */
@RunWith(RobolectricTestRunner.class)
public class AdConfTest {
    /**
     * Read when JUnit creates the test instance, before the test changes it. This lets tearDown
     * restore the value the app had; -1 is returned if the key is unset.
     */
    private int audioAdSwitch = ConfMgr.getIntValue("ad", "CarAudioAd", -1);

    @After
    public void tearDown() {
        ConfMgr.setIntValue("ad", "CarAudioAd", audioAdSwitch, false);
        // A config with a null id, an empty URL and interval 1, so the 9001 ad from the download
        // does not carry over into other tests.
        ModMgr.getAdMgr().setAudioAdConfInfo(new AudioAdConfInfo(null, "", 1));
        MusicServer.stop();
    }

    @Test
    public void configGivesAnAudioAdPlayedLockedBetweenSongsAndCounted() throws Exception {
        MusicServer.start(0);
        NetworkStateUtil.getNetworkInfo(App.getInstance());
        ConfMgr.setIntValue("ad", "CarAudioAd", 1, false);
        MusicChargeUtils.setVipState(false);
        // Every source the shadow player opens reports 4000 ms, so the ad is over within the 4500
        // ms settled further down.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        new AdConfDownloadRunner().call();
        AudioAdConfInfo conf = ModMgr.getAdMgr().getAudioAdConfInfo();
        assertTrue(conf.url, conf.url.endsWith("/ad/9001_audio.wav"));
        assertEquals(3, conf.interval);

        IAudioAdMgr ads = ModMgr.getAudioAdMgr();
        // The loop exits once interceptPlayNext returns true. With interval 3, the calls for ended
        // = 1 and 2 may return false, but reaching ended = 3 without an intercept fails the assert
        // (3 < 3 is false).
        for (int ended = 1; !ads.interceptPlayNext(0, null); ended++) {
            assertTrue("played after every 3 songs", ended < 3);
        }
        assertTrue(ads.isPlayLocked());
        Music song = new Music();
        song.name = "A";
        // While the ad holds the play lock, playMusic refuses the song and returns false.
        assertFalse("no song starts during the ad", ModMgr.getPlayControl().playMusic(song, 0));
        PlayingFixture.settle(4500);
        assertFalse(ads.isPlayLocked());
        // Waits for the statistic rather than asserting at once. It expects a /g.real call
        // carrying the ad id 9001 and type=show.
        await(() -> MusicServer.adCalls().stream().anyMatch(c -> c.startsWith("/g.real?") && c.contains("aid=9001")
                && c.contains("&type=show")));
    }

    @Test
    public void configWithoutAnAdOrNotAConfigGivesNone() {
        // Three parser cases. A root without an AudioAd gives a handler with null adInfo. Text
        // that is not XML gives no handler at all. An AudioAd with no interval attribute gets
        // interval 1.
        assertNull(AdDownloadParser.parse("<root></root>".getBytes(StandardCharsets.UTF_8)).adInfo);
        assertNull(AdDownloadParser.parse("not xml".getBytes(StandardCharsets.UTF_8)));
        AdParamHandler h = AdDownloadParser.parse("<root><AudioAd id=\"1\" url=\"http://a/b.wav\"/></root>".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, h.adInfo.interval);
    }

}
