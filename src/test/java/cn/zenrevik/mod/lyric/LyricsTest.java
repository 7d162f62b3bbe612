/*
 * Tests the lyrics manager against a MusicServer started in setUp. LyricsRunner and HeadPicRunner
 * are called through run() on the test thread, so their results are already in
 * ModMgr.getLyricsMgr() and the cache when run() returns. The tests check a song with lyrics, a
 * song without lyrics and an artist picture. The last test turns on the audio ad switch and polls
 * until the ad's own lyric is loaded.
 */
package cn.zenrevik.mod.lyric;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.uilib.DrawLyricView;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import server.MusicServer;

/** Lyrics and the artist picture of a song from the stand-in, as the lyrics manager loads them. */
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

    @Before
    public void setUp() throws Exception {
        MusicServer.start(0);
        NetworkStateUtil.getNetworkInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lyricsAreFetchedParsedCachedAndFollowedByTheView() {
        Music music = music(1001, "晚风里的车站", "林晓风", "");
        new LyricsRunner(music).run();
        ILyricsMgr mgr = ModMgr.getLyricsMgr();
        assertEquals(LyricsDefine.DownloadStatus.SUCCESS, mgr.getLyricsStatus());
        ILyrics lyrics = mgr.getLyrics();
        // findSentence(13000) picks the line in force at 13 s.
        assertEquals("末班车的灯 慢慢亮起来", lyrics.getSentences().get(lyrics.findSentence(13000)).text);
        LyricsDefine.LyricsInfo cached = LyricsStream.readCache(music);
        assertTrue(cached.valid);
        // The cache keeps the raw LRC text, timestamps included.
        assertTrue(cached.content.contains("[00:19.80]站台上的风 吹过你的发"));

        DrawLyricView view = new DrawLyricView(RuntimeEnvironment.getApplication());
        view.setLyrics(lyrics);
        // The view reports a change when moving to 20 s, and its content description becomes the
        // line that began at 19.80 s.
        assertTrue(view.setCurrentTimeMillis(20000));
        assertEquals("站台上的风 吹过你的发", view.getContentDescription());
    }

    @Test
    public void songWithoutLyricsIsReportedAsNone() {
        Music music = music(1002, "沿海公路", "林晓风", "");
        new LyricsRunner(music).run();
        assertEquals(LyricsDefine.DownloadStatus.NONE, ModMgr.getLyricsMgr().getLyricsStatus());
        assertNull(ModMgr.getLyricsMgr().getLyrics());
        // When no lyrics are found, no cache entry is written either.
        assertNull(LyricsStream.readCache(music));
    }

    @Test
    public void artistPictureIsFetchedAndCached() {
        Music music = music(1007, "清晨薄雾", "陈雨桐", "");
        new HeadPicRunner(music).run();
        assertNotNull(ModMgr.getLyricsMgr().getHeadPic());
        KwImage image = new KwImage();
        // The picture is cached locally, and the cached bytes decode back into a bitmap.
        assertNotNull(image.decodeBitmap(image.getLocalBitmapInfo(music).data));
    }

    @Test
    public void anAudioAdShowsTheAdsOwnLyric() throws Exception {
        TencentAudioAdMgr ads = TencentAudioAdMgr.getInstance();
        // The switch value from before the test is saved, with -1 when unset, and restored in
        // finally; the private clearAdData is called there too, so ad state does not carry into
        // later tests.
        int adSwitch = ConfMgr.getIntValue("ad", "CarAudioAd", -1);
        ConfMgr.setIntValue("ad", "CarAudioAd", 1, false);
        Method clear = TencentAudioAdMgr.class.getDeclaredMethod("clearAdData");
        clear.setAccessible(true);
        try {
            ads.preGetAd(music(1001, "晚风里的车站", "林晓风", ""));
            // Waits until the ad manager reports that an ad is ready to play.
            until(ads::prepareAdPlay);
            Music ad = ads.getAdMusic();
            assertTrue(TencentAudioAdMgr.isAdMusic(ad));
            ((LyricsMgrImpl) ModMgr.getLyricsMgr()).load(ad);
            until(() -> ModMgr.getLyricsMgr().getLyrics() != null && ModMgr.getLyricsMgr().getLyrics()
                    .getSentences().stream().anyMatch(line -> line.text.contains("这是一条音频示例广告")));
        } finally {
            ConfMgr.setIntValue("ad", "CarAudioAd", adSwitch, false);
            clear.invoke(ads);
        }
    }

    /**
     * Polls the condition for up to 15 real seconds, running all queued main-looper work on each
     * round, and fails the test with "timed out" when time runs out.
     */
    private static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.onSpinWait();
        }
    }
}
