package cn.zenrevik.mod.mobilead.audioad;

import static cn.zenrevik.service.PlayingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IAudioAdIconObserver;
import cn.zenrevik.mod.lyric.AudioAdLyricsRunner;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayingFixture;

import com.app.ad.AdAudioCtrl;
import com.app.ad.AdserviceLogMgr;
import com.app.ad.entity.AdEntity;
import com.app.ad.entity.AdIconEntity;
import com.app.ad.entity.AdImgEntity;
import com.prisanor.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.MusicServer;

/** The audio ad before a song (TencentAudioAdMgr), its icons and lyric, against the ad service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioAdTest {
    /**
     * One instance shared by every test in the run, which is why setUp clears its data instead of
     * creating a fresh one.
     */
    private final TencentAudioAdMgr mgr = TencentAudioAdMgr.getInstance();
    /**
     * Filled only by the heap test, once it registers the observer below.
     */
    private final List<String> icons = new ArrayList<>();
    private final IAudioAdIconObserver iconObserver = new IAudioAdIconObserver() {
        @Override
        public void IAudioAd_ShowIcon(AdIconEntity adIcon) {
        }

        @Override
        public void IAudioAd_HidIcon(AdIconEntity adIcon) {
        }

        @Override
        public void IAudioAd_CarouselIcons(AdIconEntity adIcon) {
        }

        @Override
        public void IAudioAd_HeapIconsChanged(AdIconEntity oldIcon, int oldPriority, AdIconEntity newIcon, int newPriority) {
            // Records each heap change as "old new@priority", with "-" standing for a null icon.
            icons.add((oldIcon == null ? "-" : oldIcon.lable) + " " + (newIcon == null ? "-" : newIcon.lable) + "@" + newPriority);
        }
    };
    private String base;
    private int audioAdSwitch;

    @Before
    public void setUp() throws Exception {
        base = MusicServer.start(0);
        // Robolectric reports external storage as mounted for the rest of the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        audioAdSwitch = ConfMgr.getIntValue("ad", "CarAudioAd", -1);
        NetworkStateUtil.getNetworkInfo(App.getInstance());
        ConfMgr.setIntValue("ad", "CarAudioAd", 1, false);
        MusicChargeUtils.setVipState(false);
        mgr.clearAdData();
        mgr.heapIcons.clear();
        ModMgr.getAudioAdMgr(); // its start starts the ad report thread
        // Keeps polling until a report to /track/ready succeeds, so calls the tests count later
        // are not lost before the report path is up.
        await(() -> AdserviceLogMgr.cgiReport(base + "/track/ready", null));
    }

    @After
    public void tearDown() {
        ConfMgr.setIntValue("ad", "CarAudioAd", audioAdSwitch, false);
        MusicChargeUtils.setVipState(false);
        ModMgr.getAdMgr().setAudioAdConfInfo(new AudioAdConfInfo(null, "", 1));
        mgr.clearAdData();
        AdAudioCtrl.getInstance().release();
        // Only the icon heap test registers this observer; removing it here stops it from
        // collecting changes in later tests.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_AUDIOAD_ICON, iconObserver);
        MusicServer.stop();
    }

    @Test
    public void adPlaysBeforeTheNextSongAndIsSkippableOnlyAfterItsOffset() throws Exception {
        PlayingFixture f = new PlayingFixture();
        f.play(0);
        await(() -> mgr.coverFileReady); // asked for when A started, with its cover
        ModMgr.getAdMgr().setAudioAdConfInfo(new AudioAdConfInfo(null, "", 1)); // no ad of the ad config now
        // Waits past the end of song A, so the next-song step starts the fetched ad instead of B.
        PlayingFixture.settle(PlayingFixture.SONG_MS + 500);
        Music ad = f.pc.getNowPlayingMusic();
        assertTrue(TencentAudioAdMgr.isAdMusic(ad));
        assertEquals("音频示例广告", ad.name);
        // The argument is put into the skip text as seconds; 2 gives "广告 2 秒后可跳过".
        assertEquals("广告 2 秒后可跳过", mgr.getSkipTxt(2));

        f.pc.playNext(true); // within the first 3 s the ad holds
        PlayingFixture.settle(200);
        assertTrue(mgr.isAudioAdPlaying());
        // After 3.2 s in total the skip offset has passed, so the next playNext leaves the ad for
        // B.
        PlayingFixture.settle(3000);
        f.pc.playNext(true);
        PlayingFixture.settle(200);
        assertFalse(mgr.isAudioAdPlaying());
        assertEquals("B", f.pc.getNowPlayingMusic().name);
        await(() -> MusicServer.adCalls().containsAll(Arrays.asList("/track/7002/media?action=start", "/track/7002/third",
                "/track/7002/media?action=firstQuartile", "/track/7002/media?action=skip")));
        f.stop();
    }

    @Test
    public void iconsCarouselOnTheMainScreenAndTheAdLyricLoads() {
        // A plain activity stands in for the main screen whose window receives the icon views.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AdAudioCtrl.getInstance().mainInit(main);
        AdAudioCtrl.getInstance().setAudioAdIconVisible(true); // as a page that allows the icons sets it
        mgr.showIcon(icon(1, "早先的广告", 3600_000)); // an icon of an earlier ad, still in the heap
        mgr.preGetAd(song("A"));
        await(() -> mgr.coverFileReady);
        // prepareAdPlay returns true only when a playable ad was fetched; onStartAudioAdPlay then
        // starts it.
        assertTrue(mgr.prepareAdPlay());
        assertTrue(mgr.onStartAudioAdPlay());
        // Runs tasks posted to the main looper, so the icon view is in the window before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(main, "示例品牌"));
        PlayingFixture.settle(10_500); // its 10 s are over: the heap's icons take turns
        // The order of the rotation is not fixed, so either icon may come first. Three seconds
        // later the other one must be shown.
        boolean earlierFirst = shown(main, "早先的广告") != null;
        assertTrue(earlierFirst || shown(main, "示例品牌") != null);
        PlayingFixture.settle(3000);
        assertNotNull(shown(main, earlierFirst ? "示例品牌" : "早先的广告"));

        LyricsDefine.LyricsInfo lyric = AudioAdLyricsRunner.fetchLyricsInfo(mgr.getAdLyric().staticResource, new int[1],
                mgr.getAdLyric().type == LyricsDefine.LyricsType.TXT);
        assertEquals(LyricsDefine.LyricsType.LRC, lyric.type);
        assertTrue(lyric.content, lyric.content.contains("这是一条音频示例广告"));
    }

    @Test
    public void iconHeapKeepsTheNewestIconOfEachAdWithinItsSizeAndStay() {
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_AUDIOAD_ICON, iconObserver);
        // Saved and restored in finally because the shared singleton keeps this limit across
        // tests.
        int max = mgr.mMaxIcons;
        mgr.mMaxIcons = 3;
        try {
            AdIconEntity stale = icon(2, "B", 3600_000);
            for (AdIconEntity e : new AdIconEntity[]{icon(1, "A", 3600_000), stale, icon(1, "A2", 3600_000)}) {
                mgr.showIcon(e);
                // Idling after each icon delivers the heap change to the observer before the next
                // one is added.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Arrays.asList("A2", "B"), labels()); // A2 replaced A, of the same ad
            // Moves B's entry time back two hours, past its one-hour stay, so the next add drops
            // it.
            stale.inHeapIconTime -= 2 * 3600_000;
            mgr.showIcon(icon(3, "C", 3600_000));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("C", "A2"), labels()); // B outstayed its hour
            mgr.showIcon(icon(4, "D", 3600_000));
            mgr.showIcon(icon(5, "E", 3600_000));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("E", "D", "C"), labels()); // at most 3: the oldest goes
            // The exact record for this change, in the "old new@priority" form the observer
            // writes.
            assertTrue(icons.toString(), icons.contains("E A2@3"));
        } finally {
            mgr.mMaxIcons = max;
        }
    }

    @Test
    public void repliesWithoutAPlayableAdReportAndPlayNothing() throws Exception {
        // Failures are reported to the Error URL. RetCode 102 with no ads is reported as
        // ResponseNoAdRetCode:102. RetCode 0 with an unusable ad is reported as
        // ResponseErrorRetCode:0.
        String head = "{\"CurrentTime\":0,\"Error\":\"" + base + "/track/getAdFail\",";
        mgr.parseAdResponse(head + "\"RetCode\":102,\"Ad\":[]}");
        assertFalse(mgr.prepareAdPlay());
        // In turn: an ad without times, one with times but no media, and one whose end time is a
        // minute past. None of them can be prepared.
        mgr.parseAdResponse(head + "\"RetCode\":0,\"Ad\":[{\"adTitle\":\"no times\"}]}");
        assertFalse(mgr.prepareAdPlay());
        long now = System.currentTimeMillis();
        mgr.parseAdResponse(head + "\"RetCode\":0,\"Ad\":[{\"startTime\":" + (now - 1000) + ",\"endTime\":" + (now + 60000)
                + ",\"adTitle\":\"no media\"}]}");
        assertFalse(mgr.prepareAdPlay());
        mgr.parseAdResponse(head + "\"RetCode\":0,\"Ad\":[{\"startTime\":" + (now - 120000) + ",\"endTime\":" + (now - 60000)
                + ",\"adTitle\":\"ended\",\"media\":{\"staticResource\":\"" + base + "/ad/7002_audio.wav\",\"duration\":8}}]}");
        assertFalse("an ad past its end time", mgr.prepareAdPlay());
        await(() -> MusicServer.adCalls().containsAll(Arrays.asList("/track/getAdFail?action=ResponseNoAdRetCode:102",
                "/track/getAdFail?action=ResponseErrorRetCode:0")));
    }

    @Test
    public void theSwitchAndVipTurnTheAudioAdsOff() throws Exception {
        // A config ad is available, so only the switch (0) and then the VIP state keep
        // interceptPlayNext false.
        ModMgr.getAdMgr().setAudioAdConfInfo(new AudioAdConfInfo("9001", base + "/ad/9001_audio.wav", 1));
        ConfMgr.setIntValue("ad", "CarAudioAd", 0, false);
        mgr.preGetAd(song("A"));
        assertFalse(ModMgr.getAudioAdMgr().interceptPlayNext(0, null));
        ConfMgr.setIntValue("ad", "CarAudioAd", 1, false);
        MusicChargeUtils.setVipState(true);
        mgr.preGetAd(song("A"));
        assertFalse(ModMgr.getAudioAdMgr().interceptPlayNext(0, null));
        Thread.sleep(1500);
        assertFalse(MusicServer.adCalls().stream().anyMatch(c -> c.startsWith("/car/ad")));

        MusicChargeUtils.setVipState(false);
        mgr.preGetAd(song("A"));
        await(() -> MusicServer.adCalls().stream().anyMatch(c -> c.startsWith("/car/ad")));
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (AdIconEntity e : mgr.heapIcons) {
            labels.add(e.lable);
        }
        return labels;
    }

    /**
     * Builds an ad whose campaign id groups its icons, with the label as altText and the heap stay
     * in ms, then converts it with getNewAdIconEntity.
     */
    private static AdIconEntity icon(long campaign, String label, long stay) {
        AdEntity ad = new AdEntity();
        ad.campaignId = campaign;
        ad.media = new AdImgEntity();
        ad.media.icons = new AdImgEntity();
        ad.media.icons.altText = label;
        ad.media.icons.heapStayPeriod = stay;
        return TencentAudioAdMgr.getNewAdIconEntity(ad);
    }

    private static Music song(String name) {
        Music music = new Music();
        music.musicId = 1001;
        music.name = name;
        return music;
    }

    /**
     * Searches the activity's decor view for a view showing the text; the result is null when
     * there is none.
     */
    private static View shown(Activity activity, String text) {
        return PlayingFixture.shownText(activity.getWindow().getDecorView(), text);
    }

}
