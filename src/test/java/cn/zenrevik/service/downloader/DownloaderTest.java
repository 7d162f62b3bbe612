/*
 * Tests how answers from the URL service are read and retried, and how the download proxy ends its
 * tasks. Before each test, MusicServer is started on a free port and the service is bound. The
 * answer tests then point the URL request at a scripted loopback HttpServer through the
 * carmusic.host property. resolve posts an AntiStealing request onto the download handler and
 * waits for its callback. The delegate records each finish as "musicId CODE" in finishes, which
 * the test thread polls while the delegate adds to it.
 */
package cn.zenrevik.service.downloader;

import static cn.zenrevik.service.PlayingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.playcontrol.MVAntistealing;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayingFixture;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import server.MusicServer;

/**
 * Song addresses from the URL service (AntiStealing) and the downloader that fetches them, with the
 * service stand-in running in the test; the answer rules run against a scripted server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * Set only by script, so it stays null in tests that never call it; tearDown checks for that
     * before stopping it.
     */
    private HttpServer scripted;
    /**
     * A copy-on-write list lets waitFor read the list while finish callbacks add to it, without a
     * ConcurrentModificationException.
     */
    private final List<String> finishes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        MusicServer.start(0);
        // Returns only once MainService reports it is connected, so the download proxy is ready.
        PlayingFixture.bindService();
    }

    @After
    public void tearDown() {
        if (scripted != null) {
            scripted.stop(0);
        }
        MusicServer.stop();
    }

    /** Lets the loopers run (and real time pass) until cond holds, at most 10 s. */

    private static Music song(long rid, String name) {
        Music m = new Music();
        // The finish strings are keyed by this id, as in "1005 ANTISTEALING_FAILED".
        m.musicId = rid;
        m.name = name;
        m.artist = "artist";
        return m;
    }

    /** A server for the URL request that gives these answers (GBK) in turn, the last one again and again. */
    private AtomicInteger script(String... answers) throws Exception {
        // Each request to the handler increments hits, so a test reads it as the number of
        // attempts made.
        AtomicInteger hits = new AtomicInteger();
        scripted = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        scripted.createContext("/anti.s", ex -> {
            // The index stops at the last answer. With two answers, hits 0 gets answers[0], and
            // hits 1, 2 and 3 all get answers[1].
            String a = answers[Math.min(hits.getAndIncrement(), answers.length - 1)];
            // An answer starting with "500" is sent with HTTP 500 and that text as its body; every
            // other answer is sent with 200.
            int status = a.startsWith("500") ? 500 : 200;
            byte[] body = a.getBytes("GBK");
            // The length is the GBK byte count, not the character count, which differs whenever
            // the answer holds Chinese characters.
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        scripted.start();
        // The port is read after start, from the bound address, because port 0 was requested.
        System.setProperty("carmusic.host", "http://127.0.0.1:" + scripted.getAddress().getPort());
        return hits;
    }

    /** Asks the URL service for the address of rid as a play would; the answer, or null after a failure. */
    private AtomicReference<Object> resolve(long rid) {
        AtomicReference<Object> out = new AtomicReference<>();
        // A PLAY task with automatic quality, the kind a play sends.
        FinalDownloadTask task = new FinalDownloadTask();
        task.music = song(rid, "s");
        task.downType = DownloadProxy.DownType.PLAY;
        task.quality = DownloadProxy.Quality.Q_AUTO;
        // Runs on the download handler's thread. A failure stores "failed" rather than null, so
        // out becomes non-null in both outcomes.
        DownloadMgr.getHandler().post(() -> new AntiStealing((result, ok, e) -> out.set(ok ? result : "failed"), "test")
                .request(task, null));
        // waitFor idles the loopers, which lets the posted request and its callback run.
        waitFor(() -> out.get() != null);
        return out;
    }

    @Test
    public void answerIsGbkKeyValueLines() throws Exception {
        // Six key=value lines in GBK; the Chinese url and quality values must come back intact.
        AtomicInteger hits = script("format=mp3\r\nbitrate=320\r\nurl=http://cdn.example/歌.mp3\r\nsig=123\r\nquality=无损\r\nusep2p=0\r\n");
        AntiStealing.AntiStealingResult r = (AntiStealing.AntiStealingResult) resolve(7001).get();
        // A good answer is used at once, with no retry.
        assertEquals(1, hits.get());
        assertEquals("http://cdn.example/歌.mp3", r.url);
        assertEquals("mp3", r.format);
        assertEquals(320, r.bitrate);
        assertEquals("无损", r.quality);
        // usep2p=0 reads as false.
        assertFalse(r.useP2p);
    }

    @Test
    public void answerWithoutSigOrWithTooFewLinesFailsAfterThreeRetries() throws Exception {
        // The first answer has only two lines and no sig, and the second has no sig. Both are
        // rejected.
        AtomicInteger hits = script("format=mp3\r\nurl=http://cdn.example/a.mp3\r\n",
                "format=mp3\r\nbitrate=128\r\nurl=http://cdn.example/a.mp3\r\n");
        assertEquals("failed", resolve(7002).get());
        // Four hits: the first try plus three retries, all rejected.
        assertEquals(4, hits.get());
    }

    @Test
    public void failedAnswersAreRetriedUntilOneIsGood() throws Exception {
        // An HTTP 500, then a res=fail answer, then a good one. Each failure costs one retry.
        AtomicInteger hits = script("500", "res=fail\r\nmsg=busy\r\n\r\n", "format=aac\r\nbitrate=48\r\nurl=http://cdn.example/b.aac\r\nsig=9\r\n");
        AntiStealing.AntiStealingResult r = (AntiStealing.AntiStealingResult) resolve(7003).get();
        assertEquals(3, hits.get());
        assertEquals("http://cdn.example/b.aac", r.url);
    }

    /**
     * Start and progress are ignored; only finishes are recorded.
     */
    private final DownloadDelegate delegate = new DownloadDelegate() {
        @Override
        public void DownloadDelegate_Start(int group, int id, String url, String target, int total, int toDown, int q, DataSrc src) {
        }

        @Override
        public void DownloadDelegate_Progress(int group, int id, int total, int downloaded, float percent) {
        }

        @Override
        public void DownloadDelegate_Finish(int group, int id, ErrorCode code, String file, Music music) {
            finishes.add(music.musicId + " " + code);
        }
    };

    @Test
    public void noNetworkAndARefusedAddressEndTheTasks() {
        // a VIP song: the service gives no address to a user who paid nothing
        MainService.getDownloadProxy().downloadMusic(song(1005, "雨刷的节拍"), DownloadProxy.DownType.PLAY,
                DownloadProxy.Quality.Q_AUTO, delegate, null);
        waitFor(() -> finishes.contains("1005 ANTISTEALING_FAILED"));

        // Without the server and with no active network, a SONG download ends as NO_NET.
        MusicServer.stop();
        PlayingFixture.setNetwork(null);
        MainService.getDownloadProxy().downloadMusic(song(1007, "清晨薄雾"), DownloadProxy.DownType.SONG,
                DownloadProxy.Quality.Q_HIGH, delegate, null);
        waitFor(() -> finishes.contains("1007 NO_NET"));
        List<String> mv = new ArrayList<>();
        // String.valueOf turns a null address into "null", which is what the final assertion
        // expects.
        MVAntistealing.getInstance().requestUrl(url -> mv.add(String.valueOf(url)), MVAntistealing.Quality.HIGH, 1001);
        waitFor(() -> mv.size() == 1);
        assertEquals("null", mv.get(0));
    }

    @Test
    public void cancelledTaskReportsNothingMore() {
        // A PREFETCH task, cancelled before any looper has run.
        int id = MainService.getDownloadProxy().downloadMusic(song(1010, "温柔的引擎"), DownloadProxy.DownType.PREFETCH,
                DownloadProxy.Quality.Q_AUTO, delegate, null);
        assertTrue(MainService.getDownloadProxy().cancelTask(id, true));
        // The second cancel returns false because the first one already removed the task.
        assertFalse(MainService.getDownloadProxy().cancelTask(id, true));
        // A later task finishing proves the queue kept running, so any late report for 1010 would
        // have arrived by then.
        MainService.getDownloadProxy().downloadMusic(song(1004, "旧街灯"), DownloadProxy.DownType.PREFETCH,
                DownloadProxy.Quality.Q_AUTO, delegate, null);
        waitFor(() -> finishes.contains("1004 SUCCESS"));
        assertFalse(finishes.toString(), finishes.stream().anyMatch(f -> f.startsWith("1010")));
    }
}
